// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog, not served by any registry),
// written from this project's callers.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A dialog built in code: a title, a content text and a row of buttons under a divider. Each
 * builder call changes the views at once and returns this dialog. Button i calls the i-th
 * listener given to setOnBtnClickL (left first) when it is tapped; a button that has no listener
 * closes the dialog.
 */
public class NormalDialog extends Dialog {
    /** Title at the left, above a divider line. */
    public static final int STYLE_ONE = 0;
    /** Title centred, with no line under it. */
    public static final int STYLE_TWO = 1;

    private final TextView titleView;
    private final View titleLine;
    private final TextView contentView;
    private final View divider;
    private final LinearLayout buttonRow;
    private final GradientDrawable background = new GradientDrawable();
    private int style = STYLE_ONE;
    private boolean titleShow = true;
    private String[] btnTexts = {"取消", "确定"};
    private float[] btnTextSizes = {15f};
    private int[] btnTextColors = {Color.parseColor("#383838")};
    private int btnPressColor = Color.parseColor("#E3E3E3");
    private int dividerColor = Color.LTGRAY;
    private float widthScale = 0.88f;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        background.setColor(Color.WHITE);
        root.setBackground(background);
        root.setClipToOutline(true);

        titleView = new TextView(context);
        titleView.setPadding(dp(15), dp(15), dp(15), dp(10));
        titleView.setTextSize(17f);
        titleView.setTextColor(Color.parseColor("#383838"));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLine = new View(context);
        root.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        contentView = new TextView(context);
        contentView.setPadding(dp(15), dp(15), dp(15), dp(15));
        contentView.setTextSize(14f);
        contentView.setTextColor(Color.parseColor("#383838"));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));

        setContentView(root);
        style(STYLE_ONE);
        dividerColor(dividerColor);
    }

    public NormalDialog style(int style) {
        this.style = style;
        titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        titleLine.setVisibility(titleShow && style == STYLE_ONE ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        titleShow = show;
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return style(style);
    }

    public NormalDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public NormalDialog titleTextSize(float sp) {
        titleView.setTextSize(sp);
        return this;
    }

    public NormalDialog bgColor(int color) {
        background.setColor(color);
        return this;
    }

    public NormalDialog cornerRadius(float dp) {
        background.setCornerRadius(dp * getContext().getResources().getDisplayMetrics().density);
        return this;
    }

    public NormalDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public NormalDialog contentTextSize(float sp) {
        contentView.setTextSize(sp);
        return this;
    }

    public NormalDialog dividerColor(int color) {
        dividerColor = color;
        titleLine.setBackgroundColor(color);
        divider.setBackgroundColor(color);
        buildButtons();
        return this;
    }

    /** One button per text, left to right. */
    public NormalDialog btnText(String... texts) {
        // In this stub the number of texts sets how many buttons are drawn, with no limit.
        // FlycoDialog's btnText takes one to three texts and throws IllegalStateException for any
        // other count, and its button count is set separately by btnNum.
        btnTexts = texts;
        buildButtons();
        return this;
    }

    /** Sizes in sp, by button index; the last one given also serves the buttons after it. */
    public NormalDialog btnTextSize(float... sizes) {
        btnTextSizes = sizes;
        buildButtons();
        return this;
    }

    /** Colours by button index; the last one given also serves the buttons after it. */
    public NormalDialog btnTextColor(int... colors) {
        btnTextColors = colors;
        buildButtons();
        return this;
    }

    public NormalDialog btnPressColor(int color) {
        btnPressColor = color;
        buildButtons();
        return this;
    }

    /** The dialog's width as a share of the screen's width. */
    public NormalDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    /** Listeners by button index, left first; read when a button is tapped. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (metrics.widthPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void buildButtons() {
        buttonRow.removeAllViews();
        for (int i = 0; i < btnTexts.length; i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(dividerColor);
                buttonRow.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(getContext());
            button.setText(btnTexts[i]);
            button.setGravity(Gravity.CENTER);
            if (btnTextSizes.length > 0) {
                button.setTextSize(btnTextSizes[Math.min(i, btnTextSizes.length - 1)]);
            }
            if (btnTextColors.length > 0) {
                button.setTextColor(btnTextColors[Math.min(i, btnTextColors.length - 1)]);
            }
            StateListDrawable pressed = new StateListDrawable();
            pressed.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            pressed.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            button.setBackground(pressed);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
