/*
 * Holds one response's status code, a token string and a BaseInfo profile as plain properties.
 * Each is set independently, with no check that any is present.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 登录、注册、重置密码的返回：token 与登录用户的资料
 */
public class Login implements Serializable {

    private String code;
    private String token;
    private BaseInfo result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public BaseInfo getResult() {
        return result;
    }

    public void setResult(BaseInfo result) {
        this.result = result;
    }
}
