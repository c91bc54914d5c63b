/*
 * Shows a long-duration toast centred on the screen whose whole content is the layout inflated by
 * setResourceId, so that call has to come before show().
 */
package com.selledex.freelancer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * 屏幕中间显示的提示Toast，内容是setResourceId传入的布局
 */
public class SendJobToast extends Toast {

    private final Context mContext;

    public SendJobToast(Context context) {
        super(context);
        mContext = context;
        setDuration(Toast.LENGTH_LONG);
        setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * 必须在show()之前调用
     */
    public void setResourceId(int layoutId) {
        setView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }
}
