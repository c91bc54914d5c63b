/*
 * Password sign-in screen that acts as the LoginView of a LoginPresenter. A click on the sign-in
 * button validates the fields, shows a progress dialog and calls loginByName, and the presenter
 * answers through onLoadLogin or onLoginError. On success the user and token are stored, and the
 * next screen is chosen from the phone and role fields. onDestroy detaches the presenter.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.BindPhoneActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.presenter.LoginPresenter;
import com.selledex.freelancer.utils.LoginTokenUtils;
import com.selledex.freelancer.utils.PhoneNumberUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;
import com.selledex.freelancer.view.LoginView;
import com.selledex.freelancer.widget.CustomProgressDialog;

/**
 * Sign-in by phone number and password. Resetting a forgotten password goes to SetPassActivity; the
 * SMS-code sign-in goes back to PhoneLoginActivity.
 */
public class PassLoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    @BindView(R.id.pass_login_phone)
    EditText mInputPhone;
    @BindView(R.id.pass_login_pass)
    EditText mInputPass;
    @BindView(R.id.click_login_pass)
    Button mClickLogin;
    @BindView(R.id.pass_login_forget)
    TextView mForget;
    @BindView(R.id.pass_login_sms)
    TextView mSmsLogin;

    /**
     * Created in initView; shown before each request and dismissed by either presenter callback.
     */
    private CustomProgressDialog mProgressDialog;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pass_login);
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        mClickLogin.setOnClickListener(this);
        mForget.setOnClickListener(this);
        mSmsLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // addTaskListener registers this activity as the callback target and returns a
        // LoginPresenter, which is kept, so one line both creates the presenter and wires it up.
        mLoginPresenter = new LoginPresenter().addTaskListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_login_pass:
                String phone = mInputPhone.getText().toString();
                String pass = mInputPass.getText().toString();
                // A bad number or an empty password gives a toast and sends no request.
                if (!PhoneNumberUtils.checkPhoneNumber(phone)) {
                    ToastUtils.showToast(phoneErrorMessage);
                } else if (TextUtils.isEmpty(pass)) {
                    ToastUtils.showToast("密码不能为空");
                } else {
                    // Closed again by onLoadLogin or onLoginError.
                    mProgressDialog.show();
                    mLoginPresenter.loginByName(phone, pass);
                }
                break;
            case R.id.pass_login_forget:
                startActivity(new Intent(this, SetPassActivity.class));
                break;
            case R.id.pass_login_sms:
                // finish only marks this activity to close, so startActivity still runs; the
                // password screen is not left underneath PhoneLoginActivity.
                finish();
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            default:
                break;
        }
    }

    //登陆成功
    @Override
    public void onLoadLogin(int flag, Login result) {
        // Runs when the presenter reports success: it closes the dialog, records the account id
        // with the analytics agent, stores the user and token, and then picks the next screen.
        ToastUtils.showToast("登陆成功");
        mProgressDialog.dismiss();
        MobclickAgent.onProfileSignIn(result.getResult().getID());
        // Must be assigned before setImID, because the IM id is written into this shared object.
        Values.userInfo = result;
        Values.userInfo.getResult().setImID(IMUtils.addTagToID());
        // An empty token is not saved, so a token stored earlier is kept.
        if (!TextUtils.isEmpty(result.getToken())) {
            LoginTokenUtils.putToken(mContext, result.getToken());
        }
        UserInfoUtils.putUserInfo(mContext, result);
        Intent intent = new Intent();
        // A missing phone is checked before the role, so an account without a phone binds one
        // first, and BindPhoneActivity then makes the role check itself.
        if (TextUtils.isEmpty(result.getResult().getPhone())) {
            intent.setClass(this, BindPhoneActivity.class);
        } else if (result.getResult().getRole().equals("-1")) {
            intent.setClass(this, IdentitySwitchActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginError() {
        // Dismissed only if it is showing, so an error arriving after the dialog is gone does
        // nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release this view before the reference to it is dropped.
        mLoginPresenter.onDestroy();
        mLoginPresenter = null;
    }
}
