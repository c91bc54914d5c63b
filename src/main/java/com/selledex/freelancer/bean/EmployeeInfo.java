/*
 * Holds one person's profile: a BaseInfo plus a list of JobInfo service entries, each carrying its
 * own project experiences.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 人才信息
 * 一个人有一个基本信息，有自己的多个服务内容，规则为数组形式
 */
public class EmployeeInfo implements Serializable {
    private BaseInfo userinfo;
    /**
     * Null until it is set; declared as ArrayList, which is a Serializable type.
     */
    private ArrayList<JobInfo> serviceinfos;

    public BaseInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(BaseInfo userinfo) {
        this.userinfo = userinfo;
    }

    public ArrayList<JobInfo> getServiceinfos() {
        return serviceinfos;
    }

    public void setServiceinfos(ArrayList<JobInfo> serviceinfos) {
        this.serviceinfos = serviceinfos;
    }
}
