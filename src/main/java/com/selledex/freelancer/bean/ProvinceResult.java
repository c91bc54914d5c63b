/*
 * Holds one response's status code and a plain array of names. getResult returns the stored array
 * itself, so writes to it change this object.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 省、市、热门城市的名称列表
 */
public class ProvinceResult implements Serializable {

    private String code;
    private String[] result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String[] getResult() {
        return result;
    }

    public void setResult(String[] result) {
        this.result = result;
    }
}
