/*
 * Holds one service's id, title, price, detail and pictures, all as strings stored unchanged; no
 * splitting of the joined values happens here.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 服务内容：标题、价格、详情（"###" 分隔）、图片（"###" 分隔）
 */
public class ServiceContent implements Serializable {

    private String ID;
    private String title;
    /**
     * Kept as text, so this class does no number parsing or rounding.
     */
    private String price;
    private String detail;
    /**
     * Several picture entries share this one string; for example "a###b" holds two.
     */
    private String pics;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
