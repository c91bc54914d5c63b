/*
 * Shows short toasts through the application context, so callers need no activity reference.
 */
package com.selledex.freelancer.utils;

import android.widget.Toast;

import com.selledex.freelancer.base.FreeLancerApplication;

/**
 * 用应用上下文显示短时间的Toast
 */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(FreeLancerApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
