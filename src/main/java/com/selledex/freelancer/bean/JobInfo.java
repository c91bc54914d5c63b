/*
 * Holds one service offered by a person: skill name, work status, years of experience, group type,
 * one ServiceContent and a list of project Experiences. Its field names match the keys in the
 * OtherServices sample, except ID.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务信息
 * 规则：具有多个项目经历
 */
public class JobInfo implements Serializable {
    private String ID;
    private String skillName;
    private String workStatus;
    /**
     * A String; the sample holds "3", so callers must parse it before doing arithmetic.
     */
    private String workExperience;
    private String groupType;

    /**
     * A single ServiceContent; in the sample it carries its own ID and timestamps.
     */
    private ServiceContent serviceContent;
    /**
     * Null until it is set; the getter returns this list itself, so a caller's edits change this
     * object.
     */
    private ArrayList<Experience> projectExperiences;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public ServiceContent getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public ArrayList<Experience> getProjectExperiences() {
        return projectExperiences;
    }

    public void setProjectExperiences(ArrayList<Experience> projectExperiences) {
        this.projectExperiences = projectExperiences;
    }
}
