/*
 * Keeps one in-process copy of the signed-in user's profile and mirrors it into the private
 * preferences file "user". The first getInstance call builds the object, which fills every field
 * from that file, using "" or 0 when a key is absent. After that, each setter updates its field
 * and writes the same key through the shared editor, committing at once. Getters read only memory,
 * while the file carries the values into the next process start.
 */
package com.selledex.freelancer.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.selledex.freelancer.base.FreeLancerApplication;

/**
 * The single editor is kept as a field and committed inside putDataToPref, not in the scope where
 * edit() is called.
 */
@SuppressLint("CommitPrefEdits")
public class User {
    private SharedPreferences preferences;
    /**
     * Obtained once in the constructor and reused by every setter; since each put is committed
     * straight away, no writes are batched.
     */
    private SharedPreferences.Editor editor;
    private String userType;                // 用户类型
    private String userID;                  // 用户ID
    private String userName;                // 用户姓名
    private String weChatNum;               // 用户微信
    private int sex;                        // 用户性别
    private String avatar;                  // 用户头像
    private String phoneNumber;             // 用户手机号码
    private String birthYear;               // 用户出生年月
    private String location;                // 用户所在城市
    private String companyName;             // 企业名称
    private String companyLogo;             // 企业LOGO

    /**
     * Created lazily, and the constructor opens preferences through FreeLancerApplication's
     * context, so that context must exist before the first getInstance call.
     */
    private static User instance = null;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * The literal defaults match the fallbacks passed to getString/getInt below, so a fresh
     * install ends with the same values either way.
     */
    private User() {
        userType = "";
        userID = "";
        userName = "";
        weChatNum = "";
        sex = 0;
        avatar = "";
        phoneNumber = "";
        birthYear = "";
        location = "";
        companyName = "";
        companyLogo = "";

        // Same file and mode the setters write to, so values saved by setters are what this
        // constructor reads back.
        preferences = FreeLancerApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();

        if (preferences == null) {
            preferences = FreeLancerApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        }

        // Each key here must match the key its setter passes to putDataToPref, or a saved value is
        // not restored on the next start.
        userType = preferences.getString("userType", "");
        userID = preferences.getString("userID", "");
        userName = preferences.getString("userName", "");
        weChatNum = preferences.getString("weChatNum", "");
        sex = preferences.getInt("sex", 0);
        avatar = preferences.getString("avatar", "");
        phoneNumber = preferences.getString("phoneNumber", "");
        birthYear = preferences.getString("birthYear", "");
        location = preferences.getString("location", "");
        companyName = preferences.getString("companyName", "");
        companyLogo = preferences.getString("companyLogo", "");
    }

    /**
     * commit() writes synchronously, so every setter blocks its calling thread until the
     * preferences file is saved.
     */
    private void putDataToPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    private void putDataToPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
        putDataToPref("userType", userType);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
        putDataToPref("userID", userID);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        putDataToPref("userName", userName);
    }

    public String getWeChatNum() {
        return weChatNum;
    }

    public void setWeChatNum(String weChatNum) {
        this.weChatNum = weChatNum;
        putDataToPref("weChatNum", weChatNum);
    }

    public int getSex() {
        return sex;
    }

    /**
     * Stored with putInt and read back with getInt in the constructor; SharedPreferences throws
     * ClassCastException if this key ever holds a value of another type.
     */
    public void setSex(int sex) {
        this.sex = sex;
        putDataToPref("sex", sex);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        putDataToPref("avatar", avatar);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        putDataToPref("phoneNumber", phoneNumber);
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
        putDataToPref("birthYear", birthYear);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        putDataToPref("location", location);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        putDataToPref("companyName", companyName);
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
        putDataToPref("companyLogo", companyLogo);
    }
}
