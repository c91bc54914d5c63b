/*
 * Lets the user edit a profile (avatar, name, sex, birth year, work experience, city, phone), bind
 * or unbind a WeChat account, and upload the profile. initData copies the cached profile in
 * Values.userInfo into pairs of current and "pre" fields. Click handlers, picker listeners and
 * onActivityResult then change only the current fields and their labels. Saving checks the
 * required fields, Base64-encodes name, work experience and city, sends everything through
 * NetWorks.personInfo, and on code "0" writes the values back into the cached profile and persists
 * it. Leaving the screen compares each current field with its pre copy to decide whether to warn
 * about unsaved edits.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.EditDataSelectCityActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.presenter.ResultPresenter;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;
import com.selledex.freelancer.view.ResultView;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.SetNameDialog;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 个人版用户个人信息界面
 */
public class EditDataActivity extends BaseActivity implements View.OnClickListener, ResultView, PlatformActionListener {

    @BindView(R.id.click_editdata_back)
    ImageView mBack;
    @BindView(R.id.click_save_edit_data)
    TextView mClickSaveEditData;
    @BindView(R.id.click_set_avatar)
    RelativeLayout mClickSetAvatar;
    @BindView(R.id.click_set_name)
    RelativeLayout mClickSetName;
    @BindView(R.id.click_set_sexy)
    RelativeLayout mClickSetSexy;
    @BindView(R.id.click_set_birth_year)
    RelativeLayout mClickSetBirthYear;
    @BindView(R.id.click_set_work_exp)
    RelativeLayout mClickSetWorkExp;
    @BindView(R.id.click_set_location)
    RelativeLayout mClickSetLocation;
    @BindView(R.id.click_set_phone)
    RelativeLayout mClickSetPhone;
    @BindView(R.id.click_set_wechat)
    RelativeLayout mClickSetWechat;
    @BindView(R.id.image_user_picture)
    SimpleDraweeView mImageUserPicture;
    @BindView(R.id.text_name)
    TextView mTextName;
    @BindView(R.id.text_sexy)
    TextView mTextSex;
    @BindView(R.id.text_birth_year)
    TextView mTextBirthYear;
    @BindView(R.id.text_work_exp)
    TextView mTextWorkExp;
    @BindView(R.id.text_location)
    TextView mTextLocation;
    @BindView(R.id.text_phone)
    TextView mTextPhone;
    @BindView(R.id.text_wechat)
    TextView mTextWechat;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; they must stay
     * distinct so each returned Intent reaches its own branch.
     */
    private static final int RESULT_PICTURE = 0;
    private static final int RESULT_CITY = 1;
    private static final int RESULT_PHONE = 3;
    @BindArray(R.array.sex)
    String[] mSexData;
    @BindArray(R.array.work_time)
    String[] mExpStringData;
    /**
     * Built from mSexData in initView; its item click handler maps position 0 to sex code "0" and
     * position 1 to "1".
     */
    private NormalListDialog mSexDialog;
    private ResultPresenter mResultPresenter;
    /**
     * Entries of the work_time array from index 1 onward, filled in initData; picker index 0 is
     * mExpStringData[1].
     */
    private ArrayList<String> mExpArray;
    private OptionsPickerView yearPicker;
    private OptionsPickerView mExpPickerView;
    private ArrayList<String> years;
    private Context context;
    private String mName = "";//用户姓名
    /**
     * Each pre field is set only in initData and never changes afterwards; showBackDialog compares
     * it with its current counterpart to detect edits.
     */
    private String preName = "";//之前的姓名
    private String mSex = "";//用户性别
    private String preSex = "";//之前的性别
    private String mYear = "";//出生年月
    private String preYear = "";//之前的出生年月
    private String mWorkExp = "";//工作经验
    private String preWorkExp = "";//之前的工作经验
    /**
     * mWeChatNum is sent unchanged on save, while mWechatId is filled by onWechatLogin and copied
     * into the cached profile by onLoadResult.
     */
    private String mWeChatNum = "";//用户微信号码
    private String mWechatId = "";//用户微信第三方id
    private String mPicture = "";//用户头像图片地址
    private String preAvatar = "";//之前的用户头像图片地址
    private String mCity = "";//用户所在城市
    private String preCity = "";//之前的用户所在城市
    private String mPhone = "";//用户电话号码
    private String prePhone = "";//之前的用户电话号码
    /**
     * Shown while WeChat authorization runs; any of onComplete, onError, onCancel or onPostResume
     * dismisses it.
     */
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_data);
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        context = this;
        mSexDialog = new NormalListDialog(this, mSexData);
        mBack.setOnClickListener(this);
        mClickSaveEditData.setOnClickListener(this);
        mClickSetAvatar.setOnClickListener(this);
        mClickSetName.setOnClickListener(this);
        mClickSetSexy.setOnClickListener(this);
        mClickSetBirthYear.setOnClickListener(this);
        mClickSetWorkExp.setOnClickListener(this);
        mClickSetLocation.setOnClickListener(this);
        mClickSetPhone.setOnClickListener(this);
        mClickSetWechat.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mResultPresenter = new ResultPresenter().addTaskListener(this);
        if (Values.userInfo != null && Values.userInfo.getResult() != null) {
            // Each value goes into both the current and the pre field, so showBackDialog finds no
            // change until the user edits something.
            mPicture = Values.userInfo.getResult().getAvatar();
            preAvatar = mPicture;
            mName = Values.userInfo.getResult().getName();
            preName = mName;
            mSex = Values.userInfo.getResult().getSex();
            preSex = mSex;
            mYear = Values.userInfo.getResult().getYear();
            preYear = mYear;
            mWorkExp = Values.userInfo.getResult().getWorkExperience();
            preWorkExp = mWorkExp;
            mCity = Values.userInfo.getResult().getLivePlace();//居住地
            preCity = mCity;
            mPhone = Values.userInfo.getResult().getPhone();
            prePhone = mPhone;
            mWeChatNum = Values.userInfo.getResult().getWeiChat();
            mWechatId = Values.userInfo.getResult().getWeiChatIdentify();
            mImageUserPicture.setImageURI(mPicture);
            if (!TextUtils.isEmpty(mName)) {
                mTextName.setText(mName);
            } else {
                mTextName.setText("请填写真实的姓名");
            }

            // Code "0" shows 男 and "1" shows 女; any other non-empty code leaves the label as laid
            // out. An empty code defaults to "0" in both fields, so the default is not counted as
            // an edit.
            if (!TextUtils.isEmpty(mSex)) {
                if ("0".equals(mSex)) {
                    mTextSex.setText("男");
                } else if ("1".equals(mSex)) {
                    mTextSex.setText("女");
                }
            } else {
                mSex = "0";
                preSex = "0";
                mTextSex.setText("男");
            }
            // An empty year or "0" falls back to 1990 in both the current and pre field, again
            // without counting as an edit.
            if (!TextUtils.isEmpty(mYear) && !mYear.equals("0")) {
                mTextBirthYear.setText(mYear);
            } else {
                mYear = "1990";
                preYear = "1990";
                mTextBirthYear.setText(mYear);
            }
            // Work experience has no fallback; if it is empty, save refuses until the picker sets
            // a value.
            if (!TextUtils.isEmpty(mWorkExp)) {
                mTextWorkExp.setText(mWorkExp);
            }
            if (!TextUtils.isEmpty(mCity)) {
                mTextLocation.setText(mCity);
            } else {
                mTextLocation.setText(R.string.required);
            }
            if (!TextUtils.isEmpty(mPhone)) {
                // Masks the middle of an 11-digit number, e.g. "12345678901" becomes "123 ••••
                // 8901"; substring(7, 11) needs at least 11 characters.
                mTextPhone.setText(mPhone.substring(0, 3) + " •••• " + mPhone.substring(7, 11));
            } else {
                mTextPhone.setText(R.string.not_bind);
            }
            // The bound label follows the third-party id, not the WeChat number.
            if (!TextUtils.isEmpty(mWechatId)) {
                mTextWechat.setText(R.string.have_bound);
            } else {
                mTextWechat.setText(R.string.not_bind);
            }
        }

        years = new ArrayList<>();
        // Builds years 1950 through 2016, 67 entries. Start index 40 is 1950 + 40 = 1990, matching
        // the default year above; the picker opens there whatever year was loaded.
        for (int i = 1950; i < 2017; i++) {
            years.add("" + i);
        }
        yearPicker = new OptionsPickerView(this);
        yearPicker.setPicker(years);
        yearPicker.setCyclic(false);
        yearPicker.setSelectOptions(40);
        yearPicker.setCancelable(true);
//        设置选择的监听
        yearPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the first column is used; options1 indexes years directly.
                mYear = years.get(options1);
                mTextBirthYear.setText(mYear);
            }
        });


        mExpArray = new ArrayList<>();
        // Starting at 1 skips the first work_time entry, so the picker lists only the rest.
        for (int i = 1; i < mExpStringData.length; i++) {
            mExpArray.add(mExpStringData[i]);
        }
        mExpPickerView = new OptionsPickerView(context);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);
//        设置选择的监听
        mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mWorkExp = mExpArray.get(options1);
                mTextWorkExp.setText(mWorkExp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches that launch activities; the other branches leave it
        // unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.click_editdata_back://点击返回
                showBackDialog();
                break;
            case R.id.click_save_edit_data://保存信息
                // Skips the whole save when ButtonUtils reports a repeated tap on this id, so one
                // tap sends at most one personInfo request.
                if (!ButtonUtils.isFastDoubleClick(R.id.click_save_edit_data)) {
                    MobclickAgent.onEvent(context, "zyp_1_1_editdata_save");
                    // Checks run in the order name, work experience, city, avatar, phone; the
                    // first missing value shows a toast and returns before any request. Sex and
                    // year are not checked.
                    if (TextUtils.isEmpty(mName)) {
                        ToastUtils.showToast("您的姓名还没有填写");
                        return;
                    }
                    // Only name, work experience and city are Base64-encoded, from the platform
                    // default charset bytes with NO_WRAP so no line breaks are added; WeChat
                    // number, sex, avatar, phone and year are sent as they are.
                    String base64Name = Base64.encodeToString(mName.getBytes(), Base64.NO_WRAP);
                    if (TextUtils.isEmpty(mWorkExp)) {
                        ToastUtils.showToast("您的工作经验还没有填写");
                        return;
                    }
                    String base64WorkExp = Base64.encodeToString(mWorkExp.getBytes(), Base64.NO_WRAP);
                    if (TextUtils.isEmpty(mCity)) {
                        ToastUtils.showToast("您的所在城市还没有填写");
                        return;
                    }
                    String base64City = Base64.encodeToString(mCity.getBytes(), Base64.NO_WRAP);
                    if (TextUtils.isEmpty(mPicture)) {
                        ToastUtils.showToast("您需要选择一个头像哦");
                        return;
                    }
                    if (TextUtils.isEmpty(mPhone)) {
                        ToastUtils.showToast("您的电话号码还没有绑定");
                        return;
                    }
                    NetWorks.personInfo(base64Name, mWeChatNum, mSex, mPicture, mPhone, mYear, base64City, "", "", base64WorkExp, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            // The cached profile is updated and persisted through UserInfoUtils
                            // only when the response code is "0"; the WeChat identify is not
                            // touched here.
                            if (result.getCode().equals("0")) {
                                Values.userInfo.getResult().setName(mName);
                                Values.userInfo.getResult().setWeiChat(mWeChatNum);
                                Values.userInfo.getResult().setSex(mSex);
                                Values.userInfo.getResult().setAvatar(mPicture);
                                Values.userInfo.getResult().setPhone(mPhone);
                                Values.userInfo.getResult().setYear(mYear);
                                Values.userInfo.getResult().setLivePlace(mCity);
                                Values.userInfo.getResult().setWorkExperience(mWorkExp);
                                UserInfoUtils.putUserInfo(FreeLancerApplication.getContext(), Values.userInfo);
                            }
                            ToastUtils.showToast("保存成功！");
                            // The previous screen receives result code 200 rather than
                            // Activity.RESULT_OK, with the avatar address under "url" and the name
                            // under "name".
                            Intent data = new Intent().putExtra("url", mPicture);
                            data.putExtra("name", mName);
//                                设置返回数据到上一个activity的代码
                            setResult(200, data);
                            finish();
                        }
                    });
                }
                break;
            case R.id.click_set_avatar://选择头像
                // The picture screen returns its choice under "image_url", handled by the
                // RESULT_PICTURE branch; overridePendingTransition(0, 0) removes the switch
                // animation.
                intent.setClass(this, SelectPictureActivity.class);
                startActivityForResult(intent, RESULT_PICTURE);
                overridePendingTransition(0, 0);
                break;
            case R.id.click_set_name://更改名字
                // The dialog passes the entered text to the callback, which stores it as is; an
                // empty name is only rejected at save time.
                SetNameDialog setNameDialog = new SetNameDialog(this, R.style.StandDialogStyle, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mName = s;
                        mTextName.setText(s);
                    }
                });
                setNameDialog.show();
                break;
            case R.id.click_set_sexy://更改性别
                mSexDialog.title("请选择")
                        .layoutAnimation(null)
                        .show();
                // A new listener is set on every tap, replacing the previous one; positions other
                // than 0 and 1 change nothing and leave the dialog open.
                mSexDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            mTextSex.setText("男");
                            mSex = "0";
                            mSexDialog.dismiss();
                        } else if (position == 1) {
                            mTextSex.setText("女");
                            mSex = "1";
                            mSexDialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.click_set_birth_year://修改出生年月
                yearPicker.show();
                break;
            case R.id.click_set_work_exp://修改工作年限
                mExpPickerView.show();
                break;
            case R.id.click_set_location://修改所在城市
                // The city screen gets its heading through the "title" extra and returns the
                // choice under "city".
                intent.setClass(this, EditDataSelectCityActivity.class);
                intent.putExtra("title", "所在城市");
                startActivityForResult(intent, RESULT_CITY);
                break;
            case R.id.click_set_phone://修改电话号码
                intent.setClass(this, SetPhoneActivity.class);
                startActivityForResult(intent, RESULT_PHONE);
                break;
            case R.id.click_set_wechat://修改微信
                // Bind or unbind is chosen from the cached profile's identify, which onLoadResult
                // and the unbind callback keep in step with the server.
                if (TextUtils.isEmpty(Values.userInfo.getResult().getWeiChatIdentify())) {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.style(NormalDialog.STYLE_TWO)
                            .title(getString(R.string.tips))
                            .titleTextColor(Color.parseColor("#231815"))
                            .titleTextSize(16)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(getString(R.string.bind_wechat_hint))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#231815"))
                            .contentTextSize(12)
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
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The progress dialog appears before authorization starts; if
                                    // the platform is already authorized the bind goes straight to
                                    // the presenter and no ShareSDK callback hides it, leaving
                                    // that to onPostResume.
                                    mProgressDialog.show();
                                    Wechat wechatPlatform = new Wechat(context);
                                    onWechatLogin(wechatPlatform);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.isTitleShow(false)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(getString(R.string.ask_unbind))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#231815"))
                            .contentTextSize(14)
                            .dividerColor(Color.parseColor("#979797"))
                            .btnTextSize(15f, 15f)
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                            .btnPressColor(Color.parseColor("#D8D8D8"))
                            .widthScale(0.7f)
                            .btnText("取消", "确定")
                            .show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                              }
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // After the unbind response the cached identify is cleared
                                    // and, if ShareSDK still holds a valid authorization, the
                                    // account is removed so the next bind asks for authorization
                                    // again.
                                    NetWorks.unBindWechat(new NextObserver<Result>() {
                                        @Override
                                        public void onNext(Result result) {
                                            ToastUtils.showToast("解绑成功");
                                            mTextWechat.setText(R.string.not_bind);
                                            Values.userInfo.getResult().setWeiChatIdentify("");
                                            Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                            if (weChat.isAuthValid()) {
                                                weChat.removeAccount();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void onWechatLogin(Platform wechatPlatform) {
        // Without the WeChat client installed, only a toast is shown. An already authorized
        // platform supplies its stored user id directly to bindWeChat. Otherwise this activity
        // becomes the listener and showUser(null) starts authorization; onComplete then calls back
        // into this method, which now takes the authorized branch and binds.
        if (wechatPlatform.isClientValid()) {
            if (wechatPlatform.isValid()) {
                mWechatId = wechatPlatform.getDb().getUserId();
                mResultPresenter.bindWeChat(mWechatId);
            } else {
                wechatPlatform.setPlatformActionListener(this);
                wechatPlatform.SSOSetting(true);
                wechatPlatform.showUser(null);
            }
        } else {
            ToastUtils.showToast("未安装微信客户端");
        }
    }

    @Override
    public void onLoadResult(int flag, Result result) {
        ToastUtils.showToast("绑定成功");
        mTextWechat.setText(R.string.have_bound);
        Values.userInfo.getResult().setWeiChatIdentify(mWechatId);
    }

    /**
     * 弹出信息未保存提示
     */
    private void showBackDialog() {
        // Seven fields are compared; the WeChat fields are not, because binding and unbinding go
        // to the server through their own requests. With no difference the screen closes at once,
        // otherwise the dialog below asks first.
        if (preAvatar.equals(mPicture) &&
                preName.equals(mName) &&
                preSex.equals(mSex) &&
                preYear.equals(mYear) &&
                preWorkExp.equals(mWorkExp) &&
                preCity.equals(mCity) &&
                prePhone.equals(mPhone)) {
            finish();
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(5)
                    .content(getString(R.string.tip_no_data_change))
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#231815"))
                    .contentTextSize(12)
                    .dividerColor(Color.parseColor("#979797"))
                    .btnTextSize(15f, 15f)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.quit_change), getString(R.string.keep_edit))
                    .show();
            // The first button discards the edits and closes the screen; the second only dismisses
            // the dialog so editing continues.
            dialog.setOnBtnClickL(new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {
                                          dialog.dismiss();
                                          finish();
                                      }
                                  },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICTURE:
                    String image_url = data.getExtras().getString("image_url");
                    mPicture = image_url;
                    mImageUserPicture.setImageURI(image_url);
                    break;
                case RESULT_CITY:
                    mCity = data.getExtras().getString("city");
                    mTextLocation.setText(mCity);
                    break;
                case RESULT_PHONE:
                    mPhone = data.getExtras().getString("phone");
                    // Same masking as in initData; the returned number needs at least 11
                    // characters.
                    mTextPhone.setText(mPhone.substring(0, 3) + " •••• " + mPhone.substring(7, 11));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (yearPicker != null && yearPicker.isShowing()) {
                yearPicker.dismiss();
            } else {
                showBackDialog();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        onWechatLogin(platform);
        mProgressDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Errors and cancellations only log and hide the dialog; the WeChat label and cached
        // identify stay unchanged.
        Log.e("wechat error", throwable.toString());
        mProgressDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("wechat cancel", "cancel");
        mProgressDialog.dismiss();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mResultPresenter.onDestroy();
        mResultPresenter = null;
    }
}
