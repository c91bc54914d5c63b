/*
 * LitePal record that keeps only the user id of someone recently contacted; it is saved through
 * the DataSupport base class.
 */
package com.selledex.freelancer.database;

import org.litepal.crud.DataSupport;

/**
 * 最近联系人，按 userId 保存
 */
public class RecentContact extends DataSupport {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
