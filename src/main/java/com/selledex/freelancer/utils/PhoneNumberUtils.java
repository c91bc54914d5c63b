/*
 * Checks phone numbers: the whole string must be a 1 followed by ten digits, and null is rejected.
 */
package com.selledex.freelancer.utils;

import java.util.regex.Pattern;

/**
 * 手机号码格式检查
 */
public class PhoneNumberUtils {

    // 大陆手机号：1开头的11位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
