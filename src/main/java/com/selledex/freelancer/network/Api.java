/*
 * Central table of request locations: an assignable base address, fixed relative paths for the
 * login, profile and location endpoints, and absolute addresses for the WeChat OAuth calls and the
 * user agreement page.
 */
package com.selledex.freelancer.network;

public class Api {

    /**
     * Neither final nor initialised here, so it must be set before any request is built against
     * the relative paths below; until then those paths have no host.
     */
    public static String BASE_URL;
    /**
     * These two WeChat addresses are absolute, so they do not depend on BASE_URL.
     */
    public static final String WECHAT_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";
    public static final String ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    public static final String USER_PROTOCOL_URL = "http://app-host.example/freelancerAgreement.html";
    // 以下为接口路径，请求时以运行时设定的 BASE_URL 为基址（见 RetrofitUtils）
    //短信
    public final static String SMS_CODE = "/api/v1/client/smscode";
    //上传设备信息
    public final static String UPLOAD_APP_INFO = "/api/v1/client/uploadappinfo";
    //重置密码
    public final static String PASS_RESET = "/api/v1/login/pwdreset";
    //密码登录
    public final static String LOGIN_BY_NAME = "/api/v1/login/loginbyname";
    //注册
    public final static String REGISTER = "/api/v1/login/regis";
    //验证码登录
    public final static String SMS_CODE_LOGIN = "/api/v1/login/smscodelogin";
    //微信登录
    public final static String WECHAT_LOGIN = "/api/v1/login/weichatlogin";
    //选择角色
    public final static String SELECT_ROLE = "/api/v1/login/selectrole";

    //修改电话号码
    public final static String CHANGE_PHONE = "/api/v1/me/changephone";
    //个人信息
    public final static String PERSON_INFO = "/api/v1/me/personInfo";
    //工作经历
    public final static String EDIT_WORK_EXPERIENCE = "/api/v1/me/editworkexperience";
    /**
     * Read counterpart of the edit path above, under the same profile prefix.
     */
    public final static String WORK_EXPERIENCE = "/api/v1/me/workexperience";
    //解绑微信
    public final static String UNBIND_WECHAT = "/api/v1/me/unbindwechat";
    public final static String PIC_TOKEN = "/api/v1/me/pictoken";

    //热门城市列表
    public final static String HOT_CITY_LIST = "/api/v1/location/hotcitylist";
    //省列表
    public final static String PROVINEC_LIST = "/api/v1/location/provincelist";
    //市列表
    public final static String SELECT_CITY = "/api/v1/location/selectcity";
}
