/*
 * Static helpers that return the OS API level and the app's versionName as strings.
 */
package com.selledex.freelancer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 上传设备信息时用到的应用与系统版本
 */
public class AppInfoUtils {

    /**
     * 系统SDK版本号，例如 "25"
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 应用的版本名称（清单中的versionName），取不到时为空字符串
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags of 0 request only the basic package info.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
