/*
 * Pairs a text response code with an EmployeeInfo result.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 人才档案外层
 */
public class EmployeeInfoResult implements Serializable {

    /**
     * Kept as a String, so it is compared as text.
     */
    private String code;
    private EmployeeInfo result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public EmployeeInfo getResult() {
        return result;
    }

    public void setResult(EmployeeInfo result) {
        this.result = result;
    }
}
