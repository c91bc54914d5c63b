/*
 * Declares the requests a presenter can make for login, registration, password reset, SMS codes,
 * phone change, WeChat binding, and saving or deleting service and work-experience entries. Each
 * method returns nothing and instead hands its outcome to the observer given as its last argument,
 * typed Result or Login.
 */
package com.selledex.freelancer.presenter;

import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NextObserver;

import rx.Observer;

public interface DataSource {


    void upLoadAppInfo(Observer<Result> mObserver);
    void getSmsCode(String phone, Observer<Result> mObserver);
    void resetPass(String smsCode, String phone, String pass, String confirmPass, Observer<Login> mObserver);
    void register(String smsCode, String phone, String pass, String confirmPass, Observer<Login> mObserver);
    void loginByName(String phone, String pass, Observer<Login> mObserver);
    void loginBySmsCode(String phone, String smsCode, Observer<Login> mObserver);
    void loginByWeChat(String UnionID, String openid, String nickName, String avatar, Observer<Login> mObserver);
    void changePhone(String phone, String smscode, Observer<Result> mObserver);
    void saveServiceContent(String contentId, String contentTitle, String contentPrice, String contentDes, String pics, Observer<Result> mObserver);
    /**
     * This is the only method whose observer must be a NextObserver rather than a plain rx
     * Observer.
     */
    void saveWorkExperience(String ExperienceID, String ExperienceName, String ExperienceDes, String ExperiencePics, String
 experienceURL, String responsibilityDes, NextObserver<Result> mObserver);
    void workExperience(String data,Observer<Result> mObserver);
    void deleteServiceContent(String contentId, Observer<Result> mObserver);
    void deleteExpContent(String expId, Observer<Result> mObserver);
    void bindWeChat(String weChatIdentify, Observer<Result> mObserver);
    void unbindWeChat(Observer<Result> mObserver);

}
