/*
 * Holds one response's status code and a ResultEntity whose only field is the token string.
 * Callers reach the token through getResult().getToken(), which throws a NullPointerException when
 * no result was set.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 图片上传凭证
 */
public class PicTokenResult implements Serializable {

    private String code;
    private ResultEntity result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
