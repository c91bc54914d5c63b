/*
 * Lets the signed-in user replace the phone number on their account. initView binds the views and
 * routes the back, get-code and bind buttons to onClick, and initData shows the current number
 * from Values.userInfo in masked form. A code request starts a countdown on the button and asks
 * NetWorks to text the new number. Binding first asks for confirmation in a dialog; then
 * changePhone sends the number and code, updates Values.userInfo and hands the number back to the
 * caller. The fields newPhone and smsCode carry the inputs from onClick to changePhone.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.config.Constant;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.tools.SmsCodeCountDownTimer;
import com.selledex.freelancer.utils.PhoneNumberUtils;
import com.selledex.freelancer.utils.ToastUtils;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public class SetPhoneActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.set_phone_cur_num_text)
    TextView mCurrentNumText;

    @BindView(R.id.text_phone_number)
    TextView mTextPhoneNumber;

    @BindView(R.id.new_input_phone_number)
    EditText mNewInputPhoneNumber;

    @BindView(R.id.new_input_sms_code)
    EditText mNewInputSmsCode;

    @BindView(R.id.new_click_get_sms_code)
    Button mNewClickGetSmsCode;

    @BindView(R.id.new_click_set_phone)
    Button mNewClickSetPhone;

    @BindView(R.id.set_phone_click_back)
    ImageView mClickBack;

    /**
     * Holds only the most recently started timer, because each code request replaces it; onDestroy
     * reaches this one alone.
     */
    private SmsCodeCountDownTimer smsCodeCountDownTimer;
    /**
     * Stays null when no user info is loaded; it is used both for the masked display and to reject
     * binding the same number again.
     */
    private String mOldPhone;
    /**
     * Rewritten on every click and read later by changePhone, so confirming sends the values from
     * the most recent click.
     */
    private String newPhone;
    private String smsCode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_phone);
        // Must follow setContentView, so that the bound views exist before the listeners are
        // attached to them.
        ButterKnife.bind(this);
        mNewClickGetSmsCode.setOnClickListener(this);
        mNewClickSetPhone.setOnClickListener(this);
        mClickBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without user info, both number views keep whatever the layout gives them.
        if (Values.userInfo != null) {
            mOldPhone = Values.userInfo.getResult().getPhone();
            if (!TextUtils.isEmpty(mOldPhone)) {
                // Needs at least 11 characters; an 11-digit value such as 12345678901 is shown as
                // 123 •••• 8901.
                mTextPhoneNumber.setText(mOldPhone.substring(0, 3) + " •••• " + mOldPhone.substring(7, 11));
            } else {
                // An empty number hides the label together with the number.
                mCurrentNumText.setVisibility(View.INVISIBLE);
                mTextPhoneNumber.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read and validated on every click, including back, before the switch picks the button.
        newPhone = mNewInputPhoneNumber.getText().toString();
        boolean isNumber = PhoneNumberUtils.checkPhoneNumber(newPhone);
        switch (v.getId()){
            case R.id.set_phone_click_back:
                SetPhoneActivity.this.finish();
                break;
            //点击获取验证码
            case R.id.new_click_get_sms_code:
                // An invalid number only shows phoneErrorMessage and sends nothing. The countdown
                // starts before the request is made, and only onNext is overridden here, so
                // success alone shows a toast.
                if(isNumber) {
                    // When mOldPhone is null, equals returns false and any valid number proceeds.
                    if (newPhone.equals(mOldPhone)) {
                        ToastUtils.showToast("不能使用相同的手机号码");
                    } else {
                        //按钮计时器
                        smsCodeCountDownTimer = new SmsCodeCountDownTimer(mNewClickGetSmsCode);
                        //开启计时器
                        smsCodeCountDownTimer.start();
                        //发送验证码
                        NetWorks.getSmsCode(newPhone, new NextObserver<Result>() {
                            @Override
                            public void onNext(Result result) {
                                ToastUtils.showToast("已发送验证码!");
                            }
                        });
                    }
                }else {
                    ToastUtils.showToast(phoneErrorMessage);
                }
                break;
            //点击设置手机号码
            case R.id.new_click_set_phone:
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server's reply in changePhone.
                smsCode = mNewInputSmsCode.getText().toString();
                if (!TextUtils.isEmpty(smsCode)) {
                    if(isNumber) {
                        // Nothing is sent until the second dialog button is pressed; the first one
                        // only closes the dialog.
                        final NormalDialog dialog = new NormalDialog(this);
                        dialog.style(NormalDialog.STYLE_TWO)
                                .title(getString(R.string.tips))
                                .titleTextColor(Color.parseColor("#231815"))
                                .titleTextSize(16)
                                .bgColor(Color.parseColor("#FFFFFF"))
                                .cornerRadius(5)
                                .content(getString(R.string.bind_phone_hint))
                                .contentGravity(Gravity.CENTER)
                                .contentTextColor(Color.parseColor("#231815"))
                                .contentTextSize(12f)
                                .dividerColor(Color.parseColor("#979797"))
                                .btnTextSize(15f, 15f)
                                .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                                .btnPressColor(Color.parseColor("#D8D8D8"))
                                .widthScale(0.7f)
                                .btnText("我再想想", "确定绑定")
                                .show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // changePhone uses the newPhone and smsCode fields as they stand
                                // when this button is pressed.
                                changePhone();
                                dialog.dismiss();
                            }
                        });
                    }else{
                        ToastUtils.showToast(phoneErrorMessage);
                    }
                }else {
                    ToastUtils.showToast("验证码不能为空!");
                }
                break;
        }
    }

    private void changePhone() {
        // A plain Observer, so every error path is handled in onError below.
        NetWorks.changePhone(newPhone, smsCode, new Observer<Result>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                // HTTP 404 errors show nothing. Other failures show a message.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    if(httpException.code() != 404) {
                        try {
                            // The error body is expected to be a Result JSON. If reading or parsing
                            // it fails, a generic message is shown.
                            String errResponse = httpException.response().errorBody().string();
                            Gson gson = new Gson();
                            Result result = gson.fromJson(errResponse, Result.class);
                            // Covers an empty body, which Gson turns into null, and a JSON body
                            // without a code.
                            if (result == null || result.getCode() == null) {
                                ToastUtils.showToast("与服务器通信失败!");
                                return;
                            }
                            // ERROR_CODE_1 shows the server's own message from the result field,
                            // and ERROR_CODE_3 sends the user to phone login. Any other code gets
                            // the generic message.
                            switch (result.getCode()){
                                case Constant.ERROR_CODE_1:
                                    ToastUtils.showToast(result.getResult());
                                    break;
                                case Constant.ERROR_CODE_3:
                                    Intent intent = new Intent().setClass(FreeLancerApplication.getContext(), PhoneLoginActivity.class);
                                    // NEW_TASK is required to start an activity from the
                                    // application context, and CLEAR_TASK drops the existing task
                                    // so that back cannot return to this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    FreeLancerApplication.getContext().startActivity(intent);
                                    break;
                                default:
                                    ToastUtils.showToast("与服务器通信失败!");
                                    break;
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            ToastUtils.showToast("与服务器通信失败!");
                        } catch (JsonParseException e2) {
                            e2.printStackTrace();
                            ToastUtils.showToast("与服务器通信失败!");
                        }
                    }
                } else {
                    // Any failure that is not an HTTP error, such as a dropped connection, gets
                    // the generic message.
                    ToastUtils.showToast("与服务器通信失败!");
                }
            }
            @Override
            public void onNext(Result result) {
                ToastUtils.showToast("绑定成功!");
                Intent intent = new Intent();
                // The shared Values.userInfo is updated so that later reads, such as initData,
                // show the new number.
                if (!TextUtils.isEmpty(newPhone)) {
                    intent.putExtra("phone", newPhone);
                    Values.userInfo.getResult().setPhone(newPhone);
                }
                // The caller finds the new number in the "phone" extra.
                SetPhoneActivity.this.setResult(RESULT_OK, intent);
                SetPhoneActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != smsCodeCountDownTimer){
            // Only the last timer created is told to finish; timers from earlier requests are no
            // longer referenced.
            smsCodeCountDownTimer.isFinish(true);
        }
    }

}
