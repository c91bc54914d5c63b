/*
 * Maps a job card to a LitePal table. Extending DataSupport gives each instance save, update and
 * delete methods, and LitePal maps each private field to a column. All eleven fields are strings
 * with plain getters and setters. Price, experience and update time are therefore stored as given
 * text, and any ordering on them is by text, not by number or time.
 */
package com.selledex.freelancer.database;

import org.litepal.crud.DataSupport;

/**
 * 聊天中展示的职位卡片，按发布者 userId 保存
 */
public class IMShowJob extends DataSupport {
    /**
     * Nothing in this class marks this column unique, so several rows can share one userId.
     */
    private String userId;
    private String name;
    private String title;
    private String price;
    private String type;
    private String place;
    private String exp;
    private String updateTime;
    private String detail;
    private String companyLogo;
    private String companyName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
