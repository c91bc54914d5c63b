// Stand-in for FlycoDialog's NormalListDialog (com.flyco.dialog, not served by any registry),
// written from this project's callers.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * A dialog built in code that lists the given strings under a title. A tap on an item calls the
 * listener set by setOnOperItemClickL with the item's index in the array; the dialog stays open
 * until the listener dismisses it.
 */
public class NormalListDialog extends Dialog {
    private final TextView titleView;
    private final View titleLine;
    private final ListView listView;
    private OnOperItemClickL listener;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * density);
        root.setBackground(background);
        root.setClipToOutline(true);

        titleView = new TextView(context);
        int pad = (int) (15 * density);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(17f);
        titleView.setTextColor(Color.parseColor("#383838"));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLine = new View(context);
        titleLine.setBackgroundColor(Color.LTGRAY);
        root.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The dialog starts with no title row in this stub, while FlycoDialog's NormalListDialog
        // shows the title "提示" until title or isTitleShow changes it.
        title(null);
    }

    /** An empty title hides the title row. */
    public NormalListDialog title(String title) {
        titleView.setText(title);
        int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
        titleView.setVisibility(visibility);
        titleLine.setVisibility(visibility);
        return this;
    }

    /** The animation the items come in with; null shows them without one. */
    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        listView.setLayoutAnimation(animation);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (metrics.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
