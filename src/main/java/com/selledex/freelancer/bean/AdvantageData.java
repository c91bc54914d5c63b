/*
 * Holds one response's status code and a single PersonInfoEntityData result as plain get/set
 * properties with no validation.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 个人优势：本人的基本信息、技能、服务内容与项目经历
 */
public class AdvantageData implements Serializable {

    private String code;
    private PersonInfoEntityData result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PersonInfoEntityData getResult() {
        return result;
    }

    public void setResult(PersonInfoEntityData result) {
        this.result = result;
    }
}
