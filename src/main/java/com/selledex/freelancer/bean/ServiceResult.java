/*
 * Holds one response's status code and the Service entries of its result list. getResult returns
 * the stored list itself rather than a copy.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的服务列表
 */
public class ServiceResult implements Serializable {

    private String code;
    private ArrayList<Service> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<Service> getResult() {
        return result;
    }

    public void setResult(ArrayList<Service> result) {
        this.result = result;
    }
}
