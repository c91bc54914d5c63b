/*
 * Base observer for login calls that turns failures into toast messages and leaves onNext to
 * subclasses. For an HTTP error it parses the error body as a Result and shows the server's own
 * message for ERROR_CODE_1. Any other code, a non-HTTP error, or a failure while reading or
 * parsing the body shows the generic communication-failure toast.
 */
package com.selledex.freelancer.network;

import com.google.gson.Gson;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.config.Constant;
import com.selledex.freelancer.utils.ToastUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public abstract class LoginObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                // OkHttp lets a response body be read only once, so this read consumes it.
                String errorBody = httpException.response().errorBody().string();
                Gson gson = new Gson();
                Result result = gson.fromJson(errorBody, Result.class);
                switch (result.getCode()) {
                    case Constant.ERROR_CODE_1:
                        ToastUtils.showToast(result.getResult());
                        break;
                    default:
                        ToastUtils.showToast("与服务器通信失败!");
                        break;
                }
            } catch (Exception ex) {
                // The broad catch means a missing body or a null Result from an empty body also
                // ends in the generic toast instead of a crash.
                ex.printStackTrace();
                ToastUtils.showToast("与服务器通信失败!");
            }
        } else {
            ToastUtils.showToast("与服务器通信失败!");
        }
    }

    @Override
    public void onCompleted() {

    }
}
