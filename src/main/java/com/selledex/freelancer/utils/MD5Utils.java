/*
 * Hashes the text's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.selledex.freelancer.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（小写32位十六进制）
 */
public class MD5Utils {

    /**
     * 空字符串或null返回空字符串，拦截器据此判断请求里没有这个头
     */
    public static String MD5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns each byte into an unsigned value from 0 to 255, so -1
                // prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so these exceptions are rethrown as
            // an unchecked error instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
