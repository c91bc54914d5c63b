/*
 * Holds one response's status code and the ManageJob entries it returned. getResult returns the
 * stored list itself, not a copy.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 老板管理的任务列表
 */
public class JobList implements Serializable {

    private String code;
    private ArrayList<ManageJob> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<ManageJob> getResult() {
        return result;
    }

    public void setResult(ArrayList<ManageJob> result) {
        this.result = result;
    }
}
