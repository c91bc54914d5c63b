/*
 * Implements the data source by forwarding each call to the matching static method of NetWorks,
 * with the arguments in the same order and the caller's observer unchanged. It keeps no state of
 * its own, so no setup is needed before a call. No validation, request building or threading
 * happens here.
 */
package com.selledex.freelancer.presenter;

import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;

import rx.Observer;

/**
 * Stateless; each presenter that extends BasePresenter creates a fresh instance in its constructor
 * and passes it up.
 */
public class DataSourceImpl implements DataSource {
    @Override
    public void upLoadAppInfo(Observer<Result> mObserver) {
        NetWorks.upLoadAppInfo(mObserver);
    }

    @Override
    public void getSmsCode(String phone, Observer<Result> mObserver) {
        NetWorks.getSmsCode(phone, mObserver);
    }

    @Override
    public void resetPass(String smsCode, String phone, String pass, String confirmPass, Observer<Login> mObserver) {
        NetWorks.resetPass(smsCode, phone, pass, confirmPass, mObserver);
    }

    @Override
    public void register(String smsCode, String phone, String pass, String confirmPass, Observer<Login> mObserver) {
        NetWorks.register(smsCode, phone, pass, confirmPass, mObserver);
    }

    @Override
    public void loginByName(String phone, String pass, Observer<Login> mObserver) {
        NetWorks.loginByName(phone,pass,mObserver);
    }

    @Override
    public void loginBySmsCode(String phone, String smsCode, Observer<Login> mObserver) {
        NetWorks.loginBySmsCode(phone,smsCode,mObserver);
    }

    @Override
    public void loginByWeChat(String UnionID, String openid, String nickName, String avatar, Observer<Login> mObserver) {
        NetWorks.loginByWeChat(UnionID,openid,nickName,avatar,mObserver);
    }

    @Override
    public void changePhone(String phone, String smscode, Observer<Result> mObserver) {
        NetWorks.changePhone(phone,smscode,mObserver);
    }

    @Override
    public void saveServiceContent(String contentId, String contentTitle, String contentPrice, String contentDes, String pics,Observer<Result> mObserver) {
        NetWorks.saveServiceContent(contentId,contentTitle,contentPrice,contentDes,pics,mObserver);
    }

    /**
     * Takes a NextObserver, as the interface requires; ResultPresenter passes its ResultObserver
     * here, which compiles only because that class is a NextObserver.
     */
    @Override
    public void saveWorkExperience(String ExperienceID, String ExperienceName, String ExperienceDes, String ExperiencePics, String
            experienceURL, String responsibilityDes,NextObserver<Result> mObserver) {
        NetWorks.saveWorkExperience(ExperienceID,ExperienceName,ExperienceDes,ExperiencePics,experienceURL,responsibilityDes,mObserver);
    }

    @Override
    public void workExperience(String data, Observer<Result> mObserver) {
            NetWorks.workExperience(data,mObserver);
    }

    @Override
    public void deleteServiceContent(String contentId, Observer<Result> mObserver) {
       NetWorks.deleteServiceContent(contentId,mObserver);
    }

    @Override
    public void deleteExpContent(String expId, Observer<Result> mObserver) {
        NetWorks.deleteExpContent(expId,mObserver);
    }

    @Override
    public void bindWeChat(String weChatIdentify, Observer<Result> mObserver) {
        NetWorks.bindWeChat(weChatIdentify,mObserver);
    }

    /**
     * Forwards to NetWorks.unBindWechat, whose name differs in case from this method's; the
     * observer is the only argument since no identifier is sent.
     */
    @Override
    public void unbindWeChat(Observer<Result> mObserver) {
        NetWorks.unBindWechat(mObserver);
    }

}
