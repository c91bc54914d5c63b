/*
 * Carries one user's profile as string properties plus a needQuiet flag; getters and setters store
 * and return values unchanged. Role is a string, so it must be compared with equals, as
 * MainActivity does with "0"; a null role matches none of the documented values. Because the class
 * is Serializable, any field added later must be serializable too.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 用户基本信息。role："-1" 未选择，"0" 企业（老板），"1" 个人。
 * 登录返回时还带有手机号、微信、IM 账号等本人信息。
 */
public class BaseInfo implements Serializable {

    private String ID;
    /**
     * MainActivity sends this name Base64-encoded to IM registration, or an empty string when it
     * is null or empty.
     */
    private String name;
    /**
     * MainActivity sends a null avatar to IM registration as an empty string.
     */
    private String avatar;
    private String sex;
    private String year;
    private String livePlace;
    private String workExperience;
    private String companyName;
    private String companyLogo;
    private String phone;
    private String role;
    /**
     * MainActivity skips IM registration when this is null or empty, and otherwise derives the IM
     * password from it.
     */
    private String imID;
    private String weiChat;
    private String weiChatIdentify;
    /**
     * A primitive, so it reads false rather than null when never set.
     */
    private boolean needQuiet;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLivePlace() {
        return livePlace;
    }

    public void setLivePlace(String livePlace) {
        this.livePlace = livePlace;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getImID() {
        return imID;
    }

    public void setImID(String imID) {
        this.imID = imID;
    }

    public String getWeiChat() {
        return weiChat;
    }

    public void setWeiChat(String weiChat) {
        this.weiChat = weiChat;
    }

    public String getWeiChatIdentify() {
        return weiChatIdentify;
    }

    public void setWeiChatIdentify(String weiChatIdentify) {
        this.weiChatIdentify = weiChatIdentify;
    }

    public boolean isNeedQuiet() {
        return needQuiet;
    }

    public void setNeedQuiet(boolean needQuiet) {
        this.needQuiet = needQuiet;
    }
}
