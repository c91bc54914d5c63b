/*
 * Holds one response's status code and a single string result as plain properties. The code is a
 * string, so it must be compared as text, for example with "0".equals(code).
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 通用返回：code 为 "0" 表示成功；失败时 code "1" 带提示文字，"3" 表示登录失效。
 * result 是提示文字或新建记录的 ID。
 */
public class Result implements Serializable {

    private String code;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
