/*
 * Resets a password from a phone number, an SMS code and a confirmed new password, and also offers
 * WeChat login, then stores the resulting session and routes onward. onClick checks the fields and
 * sends requests through ResultPresenter, which handles the SMS code and answers in onLoadResult,
 * and through LoginPresenter, which handles the reset and WeChat login requests. WeChat login
 * either uses an authorized platform directly or requests the profile and resumes from onComplete.
 * One progress dialog, used by the WeChat path, is closed by the platform callbacks, onLoginError
 * and onResume.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.LoginTokenUtils;
import com.selledex.freelancer.utils.PhoneNumberUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;
import com.selledex.freelancer.view.LoginView;
import com.selledex.freelancer.view.ResultView;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.util.HashMap;

/**
 * Listens to its own clicks, receives presenter results as ResultView and LoginView, and receives
 * WeChat authorization results as PlatformActionListener.
 */
public class SetPassActivity extends BaseActivity implements View.OnClickListener, ResultView, LoginView, PlatformActionListener {
    /**
     * ButterKnife.bind in initView assigns these fields, so they are null before that and after
     * unbind.
     */
    @BindView(R.id.set_pass_back)
    ImageView mBack;
    @BindView(R.id.set_input_phone_num)
    EditText mSetInputPhoneNumber;
    @BindView(R.id.set_input_sms_code)
    EditText mSetInputSmsCode;
    @BindView(R.id.set_click_get_sms_code)
    Button mSetClickGetSmsCode;
    @BindView(R.id.set_input_pass)
    EditText mSetInputPass;
    @BindView(R.id.set_input_confirm_pass)
    EditText mSetInputConfirmPass;
    @BindView(R.id.click_set_pass)
    Button mClickSetPass;
    @BindView(R.id.click_login_wechat_set_pass)
    ImageView loginByWechat;
    @BindView(R.id.set_pass_user_protocol)
    LinearLayout mProtocol;

    /**
     * Shown only on the WeChat path; the password-reset request runs without it.
     */
    private CustomProgressDialog mProgressDialog;
    private ResultPresenter mResultPresenter;
    /**
     * Holds the countdown started after a successful SMS send, and stays null until then.
     */
    private SmsCodeCountDownTimer smsCodeCountDownTimer;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_pass);
        // Must follow setContentView so that the bound ids exist in the layout.
        ButterKnife.bind(this);

        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        mSetClickGetSmsCode.setOnClickListener(this);
        mClickSetPass.setOnClickListener(this);
        mBack.setOnClickListener(this);
        loginByWechat.setOnClickListener(this);
        mProtocol.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // Both presenters call back into this activity, and they must exist before any click
        // reaches onClick.
        mResultPresenter = new ResultPresenter().addTaskListener(this);
        mLoginPresenter = new LoginPresenter().addTaskListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        mIntent = new Intent();
        // The phone number is read on every click, but only the reset and get-code branches use
        // it.
        String phone = mSetInputPhoneNumber.getText().toString();
        switch (v.getId()) {
            case R.id.click_set_pass:

                // A quick repeat tap on the reset button is ignored entirely, including its
                // analytics event.
                if (!ButtonUtils.isFastDoubleClick(R.id.click_set_pass)) {
                    MobclickAgent.onEvent(this, "zyp_1_0_landing_passwordlogin");
                    // Checks run in a fixed order: phone, code, both password fields, length,
                    // match. The first failure shows its toast and stops. For example, "abc12"
                    // fails the six-character minimum, and "abc123" with confirmation "abc124"
                    // passes the length check but fails the match.
                    if (!PhoneNumberUtils.checkPhoneNumber(phone)) {
                        ToastUtils.showToast(phoneErrorMessage);
                    } else {
                        String smsCode = mSetInputSmsCode.getText().toString();
                        String pass = mSetInputPass.getText().toString();
                        String confirmPass = mSetInputConfirmPass.getText().toString();
                        if (TextUtils.isEmpty(smsCode)) {
                            ToastUtils.showToast("验证码不能为空");
                        } else {
                            if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(confirmPass)) {
                                ToastUtils.showToast("密码不能为空");
                            } else {
                                // Length counts the raw characters, so spaces count toward the
                                // six.
                                if (pass.length() < 6) {
                                    ToastUtils.showToast("密码长度不能少于6位");
                                } else {
                                    if (!pass.equals(confirmPass)) {
                                        ToastUtils.showToast("确认密码与密码不一致!");
                                    } else {
                                        // The arguments go in this order: code, phone, password,
                                        // confirmation.
                                        mLoginPresenter.resetPass(smsCode, phone, pass, confirmPass);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.set_pass_back:
                // Back simply closes this screen.
                finish();
                break;
            case R.id.set_click_get_sms_code:
                if (!PhoneNumberUtils.checkPhoneNumber(phone)) {
                    ToastUtils.showToast(phoneErrorMessage);
                } else {
                    // A valid number only sends the request; the countdown starts when
                    // onLoadResult reports success.
                    mResultPresenter.getSmsCode(phone);
                }
                break;
            case R.id.click_login_wechat_set_pass:
                MobclickAgent.onEvent(this, "zyp_1_1_landing_wechatlogin");
                // The dialog stays up through the WeChat round trip until a platform callback or
                // onResume closes it.
                mProgressDialog.show();
                Platform platform = new Wechat(this);
                onWechatLogin(platform);
                break;
            case R.id.set_pass_user_protocol:
                mIntent = new Intent(this, WebActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    private void onWechatLogin(Platform platform) {
        // Without an installed WeChat client, only a toast appears.
        if (platform.isClientValid()) {
            // An authorized platform sends its cached profile straight to the login presenter.
            if (platform.isValid()) {
                String wechatID = platform.getDb().getUserId();
                String nickname = platform.getDb().getUserName();
                String sex = platform.getDb().getUserGender();
                String headIcon = platform.getDb().getUserIcon();
                mLoginPresenter.loginByWeChat(wechatID, nickname, sex, headIcon);
            } else {
                // Otherwise this activity registers for the result and requests the profile, and
                // onComplete calls back into this method.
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
        // A flag of 1 signs in under the "wx" analytics provider; any other value uses the default
        // one.
        if (flag == 1) {
            MobclickAgent.onProfileSignIn("wx", result.getResult().getID());
        } else {

            MobclickAgent.onProfileSignIn(result.getResult().getID());
        }
        // Values.userInfo is the same object as result, so the IM id set next is part of what
        // putUserInfo receives.
        Values.userInfo = result;
        String ImId = IMUtils.addTagToID();
        Values.userInfo.getResult().setImID(ImId);
        // The token is saved only when it is non-empty, so an earlier token stays otherwise.
        if (!TextUtils.isEmpty(result.getToken())) {
            LoginTokenUtils.putToken(mContext, result.getToken());
        }
        UserInfoUtils.putUserInfo(mContext, Values.userInfo);
        // Without a phone, the user goes to BindPhoneActivity and this screen stays open.
        // Otherwise a role of "-1" opens IdentitySwitchActivity, any other role opens
        // MainActivity, and this screen closes.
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
        // Closes the WeChat dialog if it is up; the typed fields are kept for another try.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //发送手机验证码
    @Override
    public void onLoadResult(int flag, Result result) {
        ToastUtils.showToast("已发送验证码!");
        // The countdown is attached to the get-code button, and a new one is made for each
        // successful send.
        smsCodeCountDownTimer = new SmsCodeCountDownTimer(mSetClickGetSmsCode);
        smsCodeCountDownTimer.start();

        // Moves focus to the code field and flips the soft keyboard open so the code can be typed
        // at once.
        mSetInputSmsCode.setFocusable(true);
        mSetInputSmsCode.setFocusableInTouchMode(true);
        mSetInputSmsCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The second pass through onWechatLogin uses the authorized platform's stored profile to
        // send the login request.
        onWechatLogin(platform);
        mProgressDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Failed or cancelled authorization only closes the dialog.
        mProgressDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mProgressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog left from a WeChat round trip whenever the screen resumes.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent.
        if (smsCodeCountDownTimer != null) {
            smsCodeCountDownTimer.isFinish(true);
        }
        mResultPresenter.onDestroy();
        mLoginPresenter.onDestroy();
        // Released after their onDestroy, so this activity no longer references them.
        mResultPresenter = null;
        mLoginPresenter = null;
    }
}
