/*
 * Holds one response's status code and the ServiceCollection entries it returned. getResult
 * returns the stored list itself, so changes made through it change this object.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 人才服务列表、收藏的服务列表
 */
public class ServiceCollectionResult implements Serializable {

    private String code;
    private ArrayList<ServiceCollection> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<ServiceCollection> getResult() {
        return result;
    }

    public void setResult(ArrayList<ServiceCollection> result) {
        this.result = result;
    }
}
