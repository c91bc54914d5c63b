/*
 * Local LitePal record of a chat partner's profile (user id, display name and avatar), stored and
 * loaded through the DataSupport base class.
 */
package com.selledex.freelancer.database;

import org.litepal.crud.DataSupport;

/**
 * 聊天对象的本地资料（用户ID、姓名、头像），按 userId 保存
 */
public class IMUser extends DataSupport {
    private String userId;
    private String name;
    private String avatar;

    /**
     * LitePal uses this no-argument constructor to build instances when it reads rows back.
     */
    public IMUser() {
    }

    public IMUser(String userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
