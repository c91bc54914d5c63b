/*
 * Login callbacks: one delivers a status code with the Login result, and the other signals
 * failure.
 */
package com.selledex.freelancer.view;

import com.selledex.freelancer.bean.Login;

public interface LoginView {
    void onLoadLogin(int code,Login result);
    void onLoginError();
}
