/*
 * Presenter for requests whose answer is a plain Result: app-info upload, SMS code, phone change,
 * work-experience save, workExperience data, and WeChat bind and unbind. All of them share one
 * ResultObserver, built around the view in addTaskListener. That call must come first, otherwise
 * null is passed as the observer.
 */
package com.selledex.freelancer.presenter;

import com.selledex.freelancer.network.ResultObserver;
import com.selledex.freelancer.view.ResultView;

public class ResultPresenter extends BasePresenter {

    private ResultView resultView;
    private ResultObserver mObserver;
    public ResultPresenter() {
        super(new DataSourceImpl());
    }

    public ResultPresenter addTaskListener(ResultView resultView) {
        this.resultView = resultView;
        mObserver = new ResultObserver(this.resultView);
        return this;
    }

    public void upLoadAppInfo(){
        dataSource.upLoadAppInfo(mObserver);
    }

    public void getSmsCode(String phone){
        dataSource.getSmsCode(phone, mObserver);
    }

    public void changePhone(String phone, String smscode){
        dataSource.changePhone(phone,smscode, mObserver);
    }

    public void saveWorkExperience(String experienceID, String experienceName, String experienceDes, String experiencePics, String experienceURL, String
        responsibilityDes){
        dataSource.saveWorkExperience(experienceID,experienceName,experienceDes,experiencePics,experienceURL,responsibilityDes, mObserver);
    }

    public void workExperience(String data){
        dataSource.workExperience(data,mObserver);
    }

    public void bindWeChat(String weChatIdentify){
        dataSource.bindWeChat(weChatIdentify, mObserver);
    }

    public void unbindWeChat(){
        dataSource.unbindWeChat(mObserver);
    }

    /**
     * Clears only resultView; the ResultObserver built from it is left in mObserver.
     */
    public void onDestroy() {
        resultView = null;
    }
}
