/*
 * Presenter for sign-in and account recovery: password reset, registration, login by name or SMS
 * code, and WeChat login. Each call goes through the data source and reports the Login result to
 * the view via onLoadLogin. The first argument is 1 for the WeChat path and -1 for all others. The
 * view must be attached with addTaskListener before any response arrives.
 */
package com.selledex.freelancer.presenter;

import android.util.Base64;

import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.network.LoginObserver;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.view.LoginView;

public class LoginPresenter extends BasePresenter {

    private LoginView loginView;

    public LoginPresenter() {
        super(new DataSourceImpl());
    }

    public LoginPresenter addTaskListener(LoginView loginView) {
        this.loginView = loginView;
        return this;
    }

    public void resetPass(String smsCode, String phone, String pass, String confirmPass) {
        // Uses LoginObserver, as loginByName does, while register and loginBySmsCode use
        // NextObserver, so the base observer class differs between these paths.
        dataSource.resetPass(smsCode, phone, pass, confirmPass, new LoginObserver<Login>() {
            @Override
            public void onNext(Login login) {
                loginView.onLoadLogin(-1, login);
            }
        });
    }

    public void register(String smsCode, String phone, String pass, String confirmPass) {
        dataSource.register(smsCode, phone, pass, confirmPass, new NextObserver<Login>() {
            @Override
            public void onNext(Login login) {
                loginView.onLoadLogin(-1, login);
            }

        });
    }

    public void loginByName(String phone, String pass) {
        dataSource.loginByName(phone, pass, new LoginObserver<Login>() {
            @Override
            public void onNext(Login login) {
                loginView.onLoadLogin(-1, login);
            }

            // super.onError runs first, so LoginObserver's own error handling still happens before
            // the view is told the login failed.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loginView.onLoginError();
            }
        });
    }

    public void loginBySmsCode(String phone, String smsCode) {
        dataSource.loginBySmsCode(phone, smsCode, new NextObserver<Login>() {
            @Override
            public void onNext(Login login) {
                loginView.onLoadLogin(-1, login);
            }
        });
    }

    /**
     * Null arguments are replaced by empty strings before sending, so the request always carries
     * four non-null values.
     */
    public void loginByWeChat(String unionID, String nickname, String gender, String avatar) {
        if (unionID == null)
            unionID = "";
        // The gender is Base64-encoded only when present, using NO_WRAP so no line break is
        // added; for example, "ab" becomes "YWI=". A null gender becomes "".
        if (gender == null)
            gender = "";
        else
            gender = Base64.encodeToString(gender.getBytes(), Base64.NO_WRAP);
        // A null nickname becomes "". Otherwise it is Base64-encoded the same way as the gender.
        if (nickname == null)
            nickname = "";
        else
            nickname = Base64.encodeToString(nickname.getBytes(), Base64.NO_WRAP);
        // The avatar is sent as given, without encoding.
        if (avatar == null)
            avatar = "";
        dataSource.loginByWeChat(unionID, nickname, gender, avatar, new NextObserver<Login>() {
            @Override
            public void onNext(Login login) {
                loginView.onLoadLogin(1, login);
            }
        });
    }

    /**
     * Releases the view reference when the screen goes away.
     */
    public void onDestroy() {
        loginView = null;
    }
}
