/*
 * Holds a job's title and its description text, the latter stored in des, as plain get/set
 * properties with no checks.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 任务的标题与描述
 */
public class JobContent implements Serializable {

    private String title;
    private String des;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
