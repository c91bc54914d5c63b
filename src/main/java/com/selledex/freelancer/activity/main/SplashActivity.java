/*
 * Decides the first screen after launch. initData registers this activity as the listener of a
 * ResultPresenter and asks it to upload app info. When the presenter calls back through
 * onLoadResult, the activity picks a destination from a first-run flag in private preferences and
 * from the saved login, starts that screen and finishes itself.
 */
package com.selledex.freelancer.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.presenter.ResultPresenter;
import com.selledex.freelancer.utils.UserInfoUtils;
import com.selledex.freelancer.view.ResultView;

public class SplashActivity extends BaseActivity implements ResultView {

    private ResultPresenter mPresenter;
    private Context context;

    @Override
    protected void initView() {
        context = this;
    }

    @Override
    protected void initData() {
        // The listener must be attached before upLoadAppInfo runs, because onLoadResult is the
        // only place that moves the user on from this screen.
        mPresenter = new ResultPresenter().addTaskListener(this);
        //上传App信息
        mPresenter.upLoadAppInfo();
    }

    /**
     * The flag and result arguments are not read, so this method routes the same way whatever the
     * callback reports. The first-run check comes before the login check, so a first launch always
     * shows the guide.
     */
    @Override
    public void onLoadResult(int flag, Result result) {
        Login userInfo = UserInfoUtils.getUserInfo(mContext);
        SharedPreferences sharedPreferences = getSharedPreferences("first", MODE_PRIVATE);
        boolean first = sharedPreferences.getBoolean("FIRST", true);
        // "FIRST" defaults to true when the key is absent. commit writes false synchronously
        // before leaving, so later launches skip this branch.
        if (first) {
            //第一次启动
            sharedPreferences.edit().putBoolean("FIRST", false).commit();
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            this.finish();
        } else if (userInfo != null) {
            //已经登录，获取保存的用户信息，进入主页
            Values.userInfo = userInfo;
            // A saved user with no phone number goes to phone login, and one whose role is "-1"
            // goes to identity switching. Any other user gets the main screen. Values.userInfo is
            // set first so that later screens can read the user.
            if (TextUtils.isEmpty(Values.userInfo.getResult().getPhone())) {
                startActivity(new Intent(context, PhoneLoginActivity.class));
                finish();
            } else if (Values.userInfo.getResult().getRole().equals("-1")) {
                startActivity(new Intent(context, IdentitySwitchActivity.class));
                finish();
            } else {
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }

        } else {
            //未登录，进入登录页
            startActivity(new Intent(context, PhoneLoginActivity.class));
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
