/*
 * Saves the whole Login object as Gson JSON under a single key in private preferences. It reads
 * the object back and clears the file on sign-out.
 */
package com.selledex.freelancer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selledex.freelancer.bean.Login;

/**
 * 登录用户的信息（整个Login，含token、用户ID、角色、手机号、IM ID等）以JSON保存在私有的
 * "userInfo" SharedPreferences里，下次启动时由SplashActivity读回
 */
public class UserInfoUtils {

    private static final String SP_NAME = "userInfo";
    private static final String KEY_LOGIN = "login";
    private static final Gson GSON = new Gson();

    public static void putUserInfo(Context context, Login login) {
        // commit writes synchronously, so the login is on disk when this method returns.
        getPreferences(context).edit().putString(KEY_LOGIN, GSON.toJson(login)).commit();
    }

    /**
     * 保存的登录信息，未登录或已退出时为null
     */
    public static Login getUserInfo(Context context) {
        String json = getPreferences(context).getString(KEY_LOGIN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson fills only the keys present in the JSON, so fields missing from older saved data
        // keep Java defaults.
        return GSON.fromJson(json, Login.class);
    }

    public static void clearUserInfo(Context context) {
        // clear removes every key in this preferences file, not only the login entry.
        getPreferences(context).edit().clear().commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
