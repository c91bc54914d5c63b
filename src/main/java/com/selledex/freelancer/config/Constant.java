/*
 * Holds app-wide constants: error codes kept as strings, integer flags that tell request kinds
 * apart (uploading app info, fetching an SMS code, resetting a password and three ways to log in),
 * and the WeChat app id.
 */
package com.selledex.freelancer.config;

public class Constant {

    // 错误码
    public static final String ERROR_CODE_1 = "1";
    public static final String ERROR_CODE_3 = "3";
    public static final String ERROR_CODE_4 = "4";

    // 标记
    public static final int FLAG_UPLOAD_APP_INFO = 0;       // 上传应用信息
    public static final int FLAG_GET_SMS_CODE = 1;          // 获取验证码
    public static final int FLAG_RESET_PASS = 2;            // 重置密码
    public static final int FLAG_LOGIN_BY_NAME = 3;         // 用用户名登录
    public static final int FLAG_LOGIN_BY_SMS_CODE = 4;     // 用验证码登录
    public static final int FLAG_LOGIN_BY_WECHAT = 5;       // 用微信登录

    // 微信
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

}
