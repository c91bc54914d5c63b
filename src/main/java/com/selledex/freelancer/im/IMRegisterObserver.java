/*
 * Handles the reply to an IM registration request as an RxJava Observer. On success, and also when
 * the server reports the user as already registered, it logs into IM using the user's IM id and
 * the MD5 of that id as the password. After that login it saves the name and avatar and sets the
 * message lifecycle listener. Other HTTP error codes either send the user to the password login
 * screen or show a communication-failure toast. The class is declared abstract, so it must be used
 * through a subclass.
 */
package com.selledex.freelancer.im;

import android.content.Intent;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selledex.freelancer.activity.loginActivity.PassLoginActivity;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.config.Constant;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.MD5Utils;
import com.selledex.freelancer.utils.ToastUtils;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public abstract class IMRegisterObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            try {
                // The error body is read as text and parsed as JSON into Result; a read failure or
                // malformed JSON goes to the catch block and shows the failure toast.
                String errorBody = exception.response().errorBody().string();
                Gson gson = new Gson();
                Result result = gson.fromJson(errorBody, Result.class);
                // If parsing yields null, as Gson does for an empty body, no toast is shown.
                if (result != null) {

                    switch (result.getCode()) {
                        // Already registered is treated like success, and the same IM login
                        // follows.
                        case Constant.ERROR_CODE_1:
                            //用户已注册

                            String imID = Values.userInfo.getResult().getImID();
                            Log.e("im-id-pwd", "regis exist");
                            Log.e("im-id-pwd", "regis exist e " + e.toString());


                            // The password is the MD5 of the IM id itself, the same as on the
                            // onNext path.
                            IMLoginHelper.getInstance().IMLogin(imID, MD5Utils.MD5(imID), new IWxCallback() {
                                @Override
                                public void onSuccess(Object... arg0) {
                                    // Name, avatar and the message listener are set only after the
                                    // login succeeds; a login error is only logged.
                                    IMUtils.putNameAndAvatarToDB();

                                    Log.e("im-登录成功", "success");
                                    IMLoginHelper.getInstance().setMessageLifeCycleListener();
                                }

                                @Override
                                public void onError(int code, String errorMessage) {
                                    Log.e("im-id-pwd login error2", errorMessage);
                                }

                                @Override
                                public void onProgress(int arg0) {
                                }
                            });
                            break;
                        case Constant.ERROR_CODE_3:
                            //登录失效 -- 重新登录
                            ToastUtils.showToast("登录状态已失效,请重新登录!");

                            // The activity is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TASK removes the
                            // existing activities so the login screen is left alone.
                            Intent intent = new Intent().setClass(FreeLancerApplication.getContext(), PassLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            FreeLancerApplication.getContext().startActivity(intent);
                            break;
                        default:
                            //通信失败
                            ToastUtils.showToast("与服务器通信失败!");
                            break;
                    }
                }
            } catch (IOException | JsonParseException e1) {
                e1.printStackTrace();
                ToastUtils.showToast("与服务器通信失败!");
            }
        } else {
            // Errors that are not HTTP errors, such as I/O failures, get the same toast as unknown
            // codes.
            ToastUtils.showToast("与服务器通信失败!");
        }
    }

    @Override
    public void onNext(T o) {
        //注册成功后即登陆IM
        String imID = Values.userInfo.getResult().getImID();
        Log.e("im-id-pwd", "regis success");
        // Values.userInfo must already hold a result with the IM id, since it is read without
        // checks.
        IMLoginHelper.getInstance().IMLogin(imID, MD5Utils.MD5(imID), new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                IMUtils.putNameAndAvatarToDB();
                IMLoginHelper.getInstance().setMessageLifeCycleListener();
            }

            @Override
            public void onError(int errCode, String description) {
                Log.e("im-id-pwd login error1", description);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
