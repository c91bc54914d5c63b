// Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview, not served by any
// registry), written from this project's callers.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A panel at the bottom of the activity, over a dimmed screen, with a wheel of the options set by
 * setPicker, a "取消" and a "确定" button, and an optional field for a number of one's own.
 * "确定" hands the number typed in the field to the OnEditTextChangeListener when the field shows
 * and holds text, else the wheel's index to the OnOptionsSelectListener (as options1; this
 * picker has one level, so option2 and options3 are 0), and closes the panel. The panel lives in
 * the activity's window, so the activity's own back key handling can close it.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final FrameLayout overlay;
    private final NumberPicker wheel;
    private final EditText editText;
    private boolean cyclic;
    private boolean cancelable;
    private OnOptionsSelectListener optionsSelectListener;
    private OnEditTextChangeListener editTextChangeListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x66000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView cancel = barButton("取消", pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = barButton("确定", pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("自定义");
        editText.setVisibility(View.GONE);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(pad, pad, pad, 0);
        panel.addView(editText, editParams);

        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        panel.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The options, shown by their toString(). */
    public void setPicker(ArrayList<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length > 0 ? labels : null);
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** Whether the wheel goes round from the last option to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** The option the wheel stands on. */
    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    /** Whether a tap on the dimmed screen outside the panel closes it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setEditTextVisibility(int visibility) {
        editText.setVisibility(visibility);
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    public void setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        editTextChangeListener = listener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        Activity activity = activity(context);
        if (activity != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    private void submit() {
        String text = editText.getText().toString().trim();
        if (editText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(text)) {
            if (editTextChangeListener != null) {
                editTextChangeListener.onEditTextChange(text);
            }
        } else if (optionsSelectListener != null && wheel.getDisplayedValues() != null) {
            optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0);
        }
        dismiss();
    }

    private TextView barButton(String text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16f);
        button.setTextColor(Color.parseColor("#057DFF"));
        button.setPadding(pad * 2, pad, pad * 2, pad);
        return button;
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public interface OnEditTextChangeListener {
        /** The digits typed in the picker's field, when "确定" is tapped with the field filled. */
        void onEditTextChange(String text);
    }
}
