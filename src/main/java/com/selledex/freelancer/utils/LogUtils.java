/*
 * Debug-level logging controlled by a flag. When the flag is false, nothing is logged, but the
 * caller has still built the message string.
 */
package com.selledex.freelancer.utils;

import android.util.Log;

import com.selledex.freelancer.base.FreeLancerApplication;

/**
 * 日志输出，只在FreeLancerApplication.DEBUG为true时打印
 */
public class LogUtils {

    public static void log_d(String tag, String msg) {
        if (FreeLancerApplication.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
