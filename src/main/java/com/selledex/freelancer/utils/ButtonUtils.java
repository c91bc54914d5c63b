/*
 * Static throttle for repeated clicks on the same button id, plus a check that a string holds only
 * digits.
 */
package com.selledex.freelancer.utils;

import java.util.regex.Pattern;

/**
 * 按钮防重复点击，以及价格文字的数字判断
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    /**
     * Matches one or more ASCII digits only, with no sign or decimal point, so "12.5" is not
     * numeric.
     */
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * 同一个按钮在1秒内再次点击时返回true，调用方据此忽略这次点击
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // timeD >= 0 ignores a clock that went backwards, and lastClickTime > 0 lets the first
        // click through. A rejected click does not reset the time, so the window counts from the
        // last accepted click.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD >= 0 && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

    /**
     * 字符串是否只由数字组成（空字符串或null不是数字）
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
