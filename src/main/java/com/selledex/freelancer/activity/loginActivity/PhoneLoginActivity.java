/*
 * Signs a user in with a phone number and SMS code or through WeChat, then stores the session and
 * routes to the next screen. Clicks go through onClick, which checks the input and hands requests
 * to two presenters created in initData. ResultPresenter sends the SMS code and answers in
 * onLoadResult; LoginPresenter performs the login and answers in onLoadLogin or onLoginError.
 * WeChat login runs through onWechatLogin, which either uses an already authorized platform at
 * once or requests the profile and resumes from onComplete. One progress dialog is shown before
 * each login request and is closed by the callbacks and by onResume.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.BindPhoneActivity;
import com.selledex.freelancer.activity.dataActivity.WebActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.presenter.LoginPresenter;
import com.selledex.freelancer.presenter.ResultPresenter;
import com.selledex.freelancer.tools.SmsCodeCountDownTimer;
import com.selledex.freelancer.utils.LoginTokenUtils;
import com.selledex.freelancer.utils.PhoneNumberUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;
import com.selledex.freelancer.view.LoginView;
import com.selledex.freelancer.view.ResultView;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.util.HashMap;

/**
 * Acts as its own click listener, as the ResultView and LoginView that the presenters call back,
 * and as the listener for WeChat authorization results.
 */
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, ResultView, LoginView, PlatformActionListener {
    /**
     * ButterKnife.bind in initView fills these fields, so they are null before that; they cannot
     * be private because the binding writes them directly.
     */
    @BindView(R.id.phone_input_phone_num)
    EditText mInputPhoneNumber;
    @BindView(R.id.input_sms_code)
    EditText mInputSmsCode;
    @BindView(R.id.click_get_sms_code)
    Button mClickGetSmsCode;
    @BindView(R.id.click_pass_login)
    TextView mClickPassLogin;
    @BindView(R.id.phone_click_login_wechat_phone)
    ImageView mWeChatLogin;
    @BindView(R.id.click_login_sms_code)
    Button mClickLogin;
    @BindView(R.id.phone_login_user_protocol)
    LinearLayout mUserProtocol;


    /**
     * Created in initView, shown before an SMS or WeChat login request, and dismissed by the
     * login, error and platform callbacks and by onResume.
     */
    private CustomProgressDialog mProgressDialog;
    private LoginPresenter mLoginPresenter;
    private ResultPresenter mResultPresenter;
    /**
     * Set only after the server confirms that a code was sent, so it stays null until then.
     */
    private SmsCodeCountDownTimer smsCodeCountDownTimer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_phone);
        // Binding has to come after setContentView so that the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        mClickGetSmsCode.setOnClickListener(this);
        mClickPassLogin.setOnClickListener(this);
        mClickLogin.setOnClickListener(this);
        mWeChatLogin.setOnClickListener(this);
        mUserProtocol.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each presenter registers this activity as its listener, which is how results reach
        // onLoadResult, onLoadLogin and onLoginError.
        mResultPresenter = new ResultPresenter().addTaskListener(this);
        mLoginPresenter = new LoginPresenter().addTaskListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        // Read once up front because both the get-code branch and the login branch check it.
        String phone = mInputPhoneNumber.getText().toString();
        switch (v.getId()) {
            case R.id.click_get_sms_code:
                // An invalid number stops here with a toast, so no SMS request is sent.
                if (!PhoneNumberUtils.checkPhoneNumber(phone)) {
                    ToastUtils.showToast(phoneErrorMessage);
                } else {
                    mResultPresenter.getSmsCode(phone);
                }
                break;
            case R.id.click_pass_login:
                // This screen is closed before the password screen opens, so back from there does
                // not return here.
                finish();
                Intent intent = new Intent(this,PassLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.click_login_sms_code:
                MobclickAgent.onEvent(this, "zyp_1_1_landing_smslogin");
                String smsCode = mInputSmsCode.getText().toString();
                boolean isPhoneNumber = PhoneNumberUtils.checkPhoneNumber(phone);
                if (!isPhoneNumber) {
                    ToastUtils.showToast(phoneErrorMessage);
                } else if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showToast("验证码不能为空!");
                } else {
                    // The dialog stays up until onLoadLogin or onLoginError closes it.
                    mProgressDialog.show();
                    mLoginPresenter.loginBySmsCode(phone, smsCode);
                }
                break;
            case R.id.phone_click_login_wechat_phone:
                MobclickAgent.onEvent(this, "zyp_1_1_landing_wechatlogin");
                // The dialog is shown before it is known whether WeChat is installed; onResume
                // closes it when the screen returns to the foreground.
                mProgressDialog.show();
                Platform platform = new Wechat(this);
                onWechatLogin(platform);
                break;
            case R.id.phone_login_user_protocol:
                mIntent = new Intent(this, WebActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent, so isFinish is called only on a timer that was started.
        if (smsCodeCountDownTimer != null) {
            smsCodeCountDownTimer.isFinish(true);
        }
        mResultPresenter.onDestroy();
        mLoginPresenter.onDestroy();
        // Nulling the presenters after their onDestroy drops this activity's references to them.
        mResultPresenter = null;
        mLoginPresenter = null;
    }

    private void onWechatLogin(Platform platform) {
        // When the WeChat client is not installed, the user gets only a toast.
        if (platform.isClientValid()) {
            // An already authorized platform has the profile in its database, so the login request
            // goes out at once, with no new authorization.
            if (platform.isValid()) {
                String wechatID = platform.getDb().getUserId();
                String nickname = platform.getDb().getUserName();
                String sex = platform.getDb().getUserGender();
                String headIcon = platform.getDb().getUserIcon();
                Log.e("weixin", "userId:" + wechatID + " userName:" + nickname + " userGender:" + sex + " userIcon:" + headIcon);
                mLoginPresenter.loginByWeChat(wechatID, nickname, sex, headIcon);
            } else {
                // Not yet authorized: this activity registers for the result and requests the
                // profile, and onComplete later calls this method again.
                platform.setPlatformActionListener(this);
                platform.SSOSetting(true);
                platform.showUser(null);
            }
        } else {
            ToastUtils.showToast("未安装微信客户端");
        }
    }

    //登陆成功
    @Override
    public void onLoadLogin(int flag, Login result) {
        ToastUtils.showToast("登陆成功");
        mProgressDialog.dismiss();
        // A flag of 1 records the analytics sign-in under the "wx" provider; any other flag uses
        // the default provider.
        if (flag == 1) {
            MobclickAgent.onProfileSignIn("wx", result.getResult().getID());
        } else {

            MobclickAgent.onProfileSignIn(result.getResult().getID());
        }
        // result becomes the shared user object, so setting the IM id on Values.userInfo also
        // changes result, and the copy passed to putUserInfo includes it.
        Values.userInfo = result;
        String ImId = IMUtils.addTagToID();
        Values.userInfo.getResult().setImID(ImId);
        // An empty token skips the save, which leaves any earlier stored token in place.
        if (!TextUtils.isEmpty(result.getToken())) {
            LoginTokenUtils.putToken(mContext, result.getToken());
        }
        UserInfoUtils.putUserInfo(mContext, result);
        // Accounts without a phone go to BindPhoneActivity and this screen stays open, so back
        // returns here. Other accounts are routed by role: "-1" opens IdentitySwitchActivity,
        // anything else opens MainActivity, and this screen closes.
        if (TextUtils.isEmpty(result.getResult().getPhone())) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            if (result.getResult().getRole().equals("-1")) {
                intent.setClass(this, IdentitySwitchActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLoginError() {
        // Only the dialog is closed; the typed input stays, so the user can retry.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //发送手机验证码
    @Override
    public void onLoadResult(int flag, Result result) {
        ToastUtils.showToast("已发送验证码");
        // Each successful send creates a new countdown attached to the get-code button.
        smsCodeCountDownTimer = new SmsCodeCountDownTimer(mClickGetSmsCode);
        smsCodeCountDownTimer.start();

        // Focusing the code field and flipping the soft keyboard lets the user type the code at
        // once; toggleSoftInput opens the keyboard when it is hidden.
        mInputSmsCode.setFocusable(true);
        mInputSmsCode.setFocusableInTouchMode(true);
        mInputSmsCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Calling onWechatLogin again after authorization lets its cached-profile branch send the
        // login request.
        onWechatLogin(platform);
        mProgressDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed authorization only closes the dialog and shows no message.
        mProgressDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling authorization closes the dialog the same way as an error does.
        mProgressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog left open by a WeChat round trip each time the screen comes back to
        // the foreground.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
