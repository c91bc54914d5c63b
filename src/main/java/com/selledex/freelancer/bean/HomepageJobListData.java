/*
 * Holds one response's status code and the HomepageJobItemData entries it returned. getResult
 * hands out the stored ArrayList itself, so changes made through it change this object.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页任务列表、收藏的任务列表
 */
public class HomepageJobListData implements Serializable {

    private String code;
    private ArrayList<HomepageJobItemData> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<HomepageJobItemData> getResult() {
        return result;
    }

    public void setResult(ArrayList<HomepageJobItemData> result) {
        this.result = result;
    }
}
