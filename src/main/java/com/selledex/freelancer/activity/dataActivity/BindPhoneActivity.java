/*
 * Phone-binding screen where one click handler serves the back, send-code and bind buttons,
 * reading the typed number first for all of them. Sending a code checks the number's format, asks
 * the server for an SMS and, on success, starts a countdown on the send button. Binding checks the
 * number and that the code is non-empty, then asks the server to change the phone. On success it
 * writes the number into the shared Values.userInfo, saves that locally and opens the next screen
 * by role.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.tools.SmsCodeCountDownTimer;
import com.selledex.freelancer.utils.PhoneNumberUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;

/**
 * Binds a phone number to an account signed in through WeChat that has none yet, with an SMS
 * code, then goes on by role like the sign-in screens.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bind_phone_back)
    TextView mBack;
    @BindView(R.id.bind_phone_number)
    EditText mInputPhone;
    @BindView(R.id.bind_phone_sms_code)
    EditText mInputSmsCode;
    @BindView(R.id.bind_phone_get_sms_code)
    Button mGetSmsCode;
    @BindView(R.id.bind_phone_button)
    Button mBind;

    /**
     * Holds only the latest timer: each successful send creates a new one, and onDestroy reaches
     * only this one.
     */
    private SmsCodeCountDownTimer smsCodeCountDownTimer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        mBack.setOnClickListener(this);
        mGetSmsCode.setOnClickListener(this);
        mBind.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Final so the bind callback writes the same number the request sent, even if the field is
        // edited in the meantime.
        final String phone = mInputPhone.getText().toString();
        switch (v.getId()) {
            case R.id.bind_phone_back:
                finish();
                break;
            case R.id.bind_phone_get_sms_code:
                // An invalid number gets a toast and no request is made.
                if (!PhoneNumberUtils.checkPhoneNumber(phone)) {
                    ToastUtils.showToast(phoneErrorMessage);
                } else {
                    NetWorks.getSmsCode(phone, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("已发送验证码!");
                            smsCodeCountDownTimer = new SmsCodeCountDownTimer(mGetSmsCode);
                            smsCodeCountDownTimer.start();
                        }
                    });
                }
                break;
            case R.id.bind_phone_button:
                String smsCode = mInputSmsCode.getText().toString();
                if (!PhoneNumberUtils.checkPhoneNumber(phone)) {
                    ToastUtils.showToast(phoneErrorMessage);
                } else if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showToast("验证码不能为空!");
                } else {
                    NetWorks.changePhone(phone, smsCode, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("绑定成功!");
                            // The in-memory user is updated first and that same object is then
                            // persisted, so both copies carry the new number.
                            Values.userInfo.getResult().setPhone(phone);
                            UserInfoUtils.putUserInfo(mContext, Values.userInfo);
                            Intent intent = new Intent();
                            // An account whose role is "-1" goes to the role choice first; every
                            // other role value goes straight to MainActivity.
                            if (Values.userInfo.getResult().getRole().equals("-1")) {
                                intent.setClass(BindPhoneActivity.this, IdentitySwitchActivity.class);
                            } else {
                                intent.setClass(BindPhoneActivity.this, MainActivity.class);
                            }
                            // The sign-in screen left underneath goes too.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent successfully.
        if (smsCodeCountDownTimer != null) {
            smsCodeCountDownTimer.isFinish(true);
        }
    }
}
