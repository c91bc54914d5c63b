/*
 * Reads the stored device id from preferences, and produces new random version-4 UUID strings.
 */
package com.selledex.freelancer.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 设备ID与随机ID
 */
public class UUIDUtils {

    /**
     * 保存在"uuid" SharedPreferences中的设备ID，还没有时为空字符串
     */
    public static String getUUid(Context context) {
        return context.getSharedPreferences("uuid", Context.MODE_PRIVATE).getString("uuid", "");
    }

    /**
     * 新的设备ID，由FreeLancerApplication保存
     */
    public static String createUUid(Context context) {
        // Every call returns a fresh value; nothing is saved here, and getUUid does not return
        // this value unless something else saves it.
        return getRandomUUID();
    }

    /**
     * 随机UUID，用作上传图片的文件名
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
