/*
 * Reads and writes one login token string in private preferences.
 */
package com.selledex.freelancer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录token，保存在私有的"token" SharedPreferences里
 */
public class LoginTokenUtils {

    private static final String SP_NAME = "token";
    /**
     * The preferences file and the key inside it are both named "token".
     */
    private static final String KEY_TOKEN = "token";

    /**
     * 保存的token，没有时为空字符串
     */
    public static String getToken(Context context) {
        return getPreferences(context).getString(KEY_TOKEN, "");
    }

    public static void putToken(Context context, String token) {
        // apply writes to disk in the background, but getToken sees the new value in this process
        // at once.
        getPreferences(context).edit().putString(KEY_TOKEN, token).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
