/*
 * Wraps a single JobInfo as its only property, with a getter and setter and no checks.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 我的服务列表中的一项
 */
public class Service implements Serializable {

    private JobInfo jobInfo;

    public JobInfo getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }
}
