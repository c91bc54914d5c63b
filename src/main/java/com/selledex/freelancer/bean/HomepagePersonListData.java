/*
 * Holds one response's status code and the PersonInfoEntityData entries it returned. getResult
 * returns the stored list itself, not a copy.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页人才列表、收藏的人才列表
 */
public class HomepagePersonListData implements Serializable {

    private String code;
    private ArrayList<PersonInfoEntityData> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<PersonInfoEntityData> getResult() {
        return result;
    }

    public void setResult(ArrayList<PersonInfoEntityData> result) {
        this.result = result;
    }
}
