/*
 * Base observer for user-profile lookups, handling errors much like NextObserver but with a case
 * for missing users. HTTP 400 and 404 show a user-not-found toast without reading the body. Other
 * HTTP errors are parsed as a Result: ERROR_CODE_1 shows the server's message, ERROR_CODE_3
 * restarts at the password login screen, and any other code shows a generic toast. A null Result
 * also gets the generic toast, while non-HTTP errors and read or parse failures show nothing.
 */
package com.selledex.freelancer.network;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selledex.freelancer.activity.loginActivity.PassLoginActivity;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.config.Constant;
import com.selledex.freelancer.utils.ToastUtils;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public abstract class UserInfoObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // This check comes before the body is read, so these two status codes never reach the
            // code-specific handling below.
            if (code == 400 || code == 404) {
                ToastUtils.showToast("用户不存在");
                return;
            }
            try {
                String errorBody = httpException.response().errorBody().string();
                Gson gson = new Gson();
                Result result = gson.fromJson(errorBody, Result.class);
                // Unlike NextObserver, an empty or null body still gives the user a message.
                if (result == null) {
                    ToastUtils.showToast("与服务器通信失败!");
                    return;
                }
                switch (result.getCode()) {
                    case Constant.ERROR_CODE_1:
                        ToastUtils.showToast(result.getResult());
                        break;
                    case Constant.ERROR_CODE_3:
                        Context context = FreeLancerApplication.getContext();
                        // This goes to the password login screen, whereas NextObserver goes to
                        // phone login.
                        Intent intent = new Intent().setClass(context, PassLoginActivity.class);
                        // NEW_TASK is required when starting from the application context;
                        // CLEAR_TASK drops the existing activities.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        break;
                    default:
                        ToastUtils.showToast("与服务器通信失败!");
                        break;
                }
            } catch (IOException | JsonParseException ex) {
                // Logged only; no toast is shown for these failures.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCompleted() {

    }
}
