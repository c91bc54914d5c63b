/*
 * Lets an enterprise user edit a profile: avatar, name, sex, city, phone, WeChat binding, company
 * name and company logo. initData copies the shared Values.userInfo into working fields and into a
 * matching set of pre* snapshots. Clicks, dialogs and sub-activity results then change only the
 * working fields and labels. Saving validates the fields, Base64-encodes some of them and sends
 * them through NetWorks.personInfo, then returns result 200 to the caller. Leaving through the
 * back icon or the back key compares the working fields with the snapshots and asks before
 * discarding changes. WeChat binding goes through ShareSDK authorization and then the presenter,
 * whose reply arrives in onLoadResult.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.EditDataSelectCityActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SelectPictureActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SetPhoneActivity;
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
import com.selledex.freelancer.widget.SetCompanyNameDialog;
import com.selledex.freelancer.widget.SetNameDialog;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Serves as the click listener for every editable row, as the ShareSDK PlatformActionListener for
 * WeChat authorization, and as the ResultView that receives the presenter's bind result.
 */
public class EnterpriseEditDataActivity extends BaseActivity implements View.OnClickListener,
        PlatformActionListener, ResultView {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on the same values to
     * decide which extra to read and which field to update.
     */
    private static final int RESULT_PICTURE = 0;
    private static final int RESULT_PHONE = 1;
    private static final int RESULT_LOGO = 2;
    private static final int RESULT_CITY = 3;


    @BindView(R.id.click_editdata_back_enterprise)
    ImageView mClickBack;
    @BindView(R.id.click_save_edit_data_enterprise)
    TextView mClickSave;
    @BindView(R.id.click_set_avatar_en)
    RelativeLayout mClickSetAvatar;
    @BindView(R.id.image_user_picture_enterprise)
    SimpleDraweeView mEnterPriseImage;
    @BindView(R.id.click_set_name_enterprise)
    RelativeLayout mClickSetName;
    @BindView(R.id.text_name_enterprise)
    TextView mTextName;
    @BindView(R.id.click_set_sexy_enterprise)
    RelativeLayout mClickSetSexy;
    @BindView(R.id.text_sexy_enterprise)
    TextView mTextSex;
    @BindView(R.id.click_set_location_enterprise)
    RelativeLayout mClickSetLocation;
    @BindView(R.id.text_location_enterprise)
    TextView mTextLocaltion;
    @BindView(R.id.click_set_phone_enterprise)
    RelativeLayout mClickSetPhone;
    @BindView(R.id.text_phone_enterprise)
    TextView mTextPhone;
    @BindView(R.id.click_set_wechat_enterprise)
    RelativeLayout mClickSetWechat;
    @BindView(R.id.text_wechat_enterprise)
    TextView mTextWechat;
    @BindView(R.id.click_set_company_name)
    RelativeLayout mClickSetCompanyName;
    @BindView(R.id.text_company_name)
    TextView mTextCompanyName;
    @BindView(R.id.click_select_company_en)
    RelativeLayout mClickSelectLogo;
    @BindView(R.id.image_logo)
    SimpleDraweeView mLogoImage;

    /**
     * Item labels for the sex picker; the click handler maps list position 0 to "0" and position 1
     * to "1".
     */
    @BindArray(R.array.sex)
    String[] mSexData;

    /**
     * Holds this activity; used for the Umeng event and as the context of the Wechat platform
     * created inside a dialog callback.
     */
    private Context context;

    // 头像地址
    private String mAvatar = "";
    /**
     * Each pre* field keeps the value loaded in initData, and showBackDialog compares it with its
     * working field to detect unsaved edits. The WeChat number and identifier have no snapshot, so
     * binding or unbinding never triggers the discard prompt.
     */
    private String preAvatar = "";
    // 名字
    private String mNameText = "";
    private String preName = "";
    // 性别
    private String mSex = "";
    private String preSex = "";
    // 城市
    private String mCity = "";
    private String preCity = "";
    // 电话
    private String mPhone = "";
    private String prePhone = "";
    // 微信号
    private String mWeChatNum = "";
    // 微信唯一标识
    private String mWechatId = "";
    // 公司名称
    private String mCompanyName = "";
    private String preCompanyName = "";
    // 公司logo
    private String mLogo = "";
    private String preLogo = "";

    /**
     * Sends the WeChat bind request; created in initData and released in onDestroy.
     */
    private ResultPresenter mResultPresenter;
    /**
     * Shown while WeChat authorization or binding runs; the ShareSDK callbacks, onLoadResult and
     * onPostResume dismiss it.
     */
    private CustomProgressDialog mProgressDialog;
    private NormalListDialog mSexDialog;
    private SetNameDialog mSetNameDialog;
    private SetCompanyNameDialog mSetCompanyNameDialog;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind so the @BindView fields resolve. The sex
        // dialog is built after the bind because mSexData is only filled by it.
        setContentView(R.layout.activity_edit_data_enterprise);
        ButterKnife.bind(this);

        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        mSexDialog = new NormalListDialog(this, mSexData);
        mClickBack.setOnClickListener(this);
        mClickSave.setOnClickListener(this);
        mClickSetAvatar.setOnClickListener(this);
        mClickSetName.setOnClickListener(this);
        mClickSetSexy.setOnClickListener(this);
        mClickSetLocation.setOnClickListener(this);
        mClickSetPhone.setOnClickListener(this);
        mClickSetWechat.setOnClickListener(this);
        mClickSetCompanyName.setOnClickListener(this);
        mClickSelectLogo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers this activity as the ResultView so the bind result is delivered to
        // onLoadResult.
        mResultPresenter = new ResultPresenter().addTaskListener(this);
        // With no shared user info, every working field stays empty and the labels keep their
        // layout defaults, so save then stops at the name check.
        if (Values.userInfo != null) {
            mAvatar = Values.userInfo.getResult().getAvatar();
            preAvatar = mAvatar;
            mNameText = Values.userInfo.getResult().getName();
            preName = mNameText;
            mSex = Values.userInfo.getResult().getSex();
            preSex = mSex;
            mCity = Values.userInfo.getResult().getLivePlace();
            preCity = mCity;
            mPhone = Values.userInfo.getResult().getPhone();
            prePhone = mPhone;
            mWeChatNum = Values.userInfo.getResult().getWeiChat();
            mWechatId = Values.userInfo.getResult().getWeiChatIdentify();
            mCompanyName = Values.userInfo.getResult().getCompanyName();
            preCompanyName = mCompanyName;
            mLogo = Values.userInfo.getResult().getCompanyLogo();
            preLogo = mLogo;

            // The avatar is loaded even when empty, while each text row falls back to a
            // placeholder string instead.
            mEnterPriseImage.setImageURI(mAvatar);

            if (!TextUtils.isEmpty(mNameText)) {
                mTextName.setText(mNameText);
            } else {
                mTextName.setText("请填写真实的姓名");
            }

            if (!TextUtils.isEmpty(mSex)) {
                // Sex is stored as "0" for male and "1" for female; any other non-empty value
                // leaves the label untouched.
                if ("0".equals(mSex)) {
                    mTextSex.setText("男");
                } else if ("1".equals(mSex)) {
                    mTextSex.setText("女");
                }
            } else {
                // An empty sex defaults to male ("0") so that save always sends a value.
                mSex = "0";
                preSex = "0";
                mTextSex.setText("男");
            }

            if (!TextUtils.isEmpty(mCity)) {
                mTextLocaltion.setText(mCity);
            } else {
                mTextLocaltion.setText(R.string.required);
            }

            if (!TextUtils.isEmpty(mPhone)) {
                // The phone is masked to its first three and last four characters, which needs at
                // least eleven characters; for example 12345678901 shows as 123 •••• 8901.
                mTextPhone.setText(mPhone.substring(0, 3) + " •••• " + mPhone.substring(7, 11));
            } else {
                mTextPhone.setText(R.string.not_bind);
            }

            // Bound state is judged by the WeChat identifier, not by the WeChat number.
            if (!TextUtils.isEmpty(mWechatId)) {
                mTextWechat.setText(R.string.have_bound);
            } else {
                mTextWechat.setText(R.string.not_bind);
            }

            if (!TextUtils.isEmpty(mCompanyName)) {
                mTextCompanyName.setText(mCompanyName);
            } else {
                mTextCompanyName.setText(R.string.required);
            }

            // Only a non-empty logo replaces the image set in the layout.
            if (!"".equals(mLogo)) {
                mLogoImage.setImageURI(mLogo);
            }

        }

        // The name and company dialogs write only the working field and label. The pre* snapshot
        // stays as it was, so a changed value makes the back prompt appear.
        mSetNameDialog = new SetNameDialog(this, R.style.StandDialogStyle, new Action1<String>() {
            @Override
            public void call(String name) {
                mNameText = name;
                mTextName.setText(name);
            }
        });

        mSetCompanyNameDialog = new SetCompanyNameDialog(this, R.style.StandDialogStyle, new Action1<String>() {
            @Override
            public void call(String companyName) {
                mCompanyName = companyName;
                mTextCompanyName.setText(companyName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A single Intent is built for every click; only the branches that start another activity
        // use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.click_editdata_back_enterprise: // 返回
                showBackDialog();
                break;
            case R.id.click_save_edit_data_enterprise: // 保存
                // Taps that follow each other too quickly are ignored, so one tap sequence sends
                // only one save request.
                if (!ButtonUtils.isFastDoubleClick(R.id.click_save_edit_data)) {
                    MobclickAgent.onEvent(context, "zyp_1_1_editdata_save");
                    // Fields are checked in this order: name, city, phone, company name, avatar.
                    // The first empty one shows a toast and stops the save, and nothing is sent.
                    if (TextUtils.isEmpty(mNameText)) {
                        ToastUtils.showToast("您的姓名还没有填写");
                        return;
                    }

                    // Name, city and company name are sent Base64-encoded with NO_WRAP, so the
                    // encoded value has no line breaks; the other fields are sent as plain
                    // strings.
                    String base64Name = Base64.encodeToString(mNameText.getBytes(), Base64.NO_WRAP);

                    if (TextUtils.isEmpty(mCity)) {
                        ToastUtils.showToast("您的所在城市还没有填写");
                        return;
                    }

                    String base64City = Base64.encodeToString(mCity.getBytes(), Base64.NO_WRAP);

                    if (TextUtils.isEmpty(mPhone)) {
                        ToastUtils.showToast("您的电话号码还没有绑定");
                        return;
                    }

                    if (TextUtils.isEmpty(mCompanyName)) {
                        ToastUtils.showToast("您的公司名还没有填写");
                        return;
                    }

                    String base64Company = Base64.encodeToString(mCompanyName.getBytes(), Base64.NO_WRAP);

                    if (TextUtils.isEmpty(mAvatar)) {
                        ToastUtils.showToast("您需要选择一个头像哦");
                        return;
                    }

                    // Arguments are positional and must follow the order NetWorks.personInfo
                    // expects; two of the positions are always passed as empty strings.
                    NetWorks.personInfo(
                            base64Name,
                            mWeChatNum,
                            mSex,
                            mAvatar,
                            mPhone,
                            "",
                            base64City,
                            base64Company,
                            mLogo,
                            "",
                            new NextObserver<Result>() {
                                @Override
                                public void onNext(Result result) {
                                    // Only a code of "0" copies the working fields into the shared
                                    // user info and persists it, so other code reading
                                    // Values.userInfo sees the edits.
                                    if (result.getCode().equals("0")) {
                                        Values.userInfo.getResult().setName(mNameText);
                                        Values.userInfo.getResult().setWeiChat(mWeChatNum);
                                        Values.userInfo.getResult().setSex(mSex);
                                        Values.userInfo.getResult().setAvatar(mAvatar);
                                        Values.userInfo.getResult().setPhone(mPhone);
                                        Values.userInfo.getResult().setLivePlace(mCity);
                                        Values.userInfo.getResult().setCompanyName(mCompanyName);
                                        Values.userInfo.getResult().setCompanyLogo(mLogo);
                                        // 保存用户信息
                                        UserInfoUtils.putUserInfo(FreeLancerApplication.getContext(), Values.userInfo);
                                    }
                                    System.out.println();
                                    // The toast, result and finish below run for every response
                                    // that reaches onNext, whatever its code.
                                    ToastUtils.showToast("保存成功！");
                                    Intent data = new Intent().putExtra("url", mAvatar);
                                    data.putExtra("name", mNameText);
                                    // The caller gets result code 200 rather than RESULT_OK, with
                                    // the avatar URL under "url" and the plain, unencoded name
                                    // under "name".
                                    setResult(200, data);
                                    finish();

                                }
                            }
                    );
                }
                break;
            case R.id.click_set_avatar_en: // 选择头像
                intent.setClass(mContext, SelectPictureActivity.class);
                startActivityForResult(intent, RESULT_PICTURE);
                // Passing 0 for both animations switches off the transition into the picture
                // picker.
                overridePendingTransition(0, 0);
                break;
            case R.id.click_set_name_enterprise: // 设置名字
                mSetNameDialog.show();
                break;
            case R.id.click_set_sexy_enterprise: // 设置性别
                mSexDialog.title("请选择")
                        .layoutAnimation(null).show();
                // Each open sets a new item listener that replaces the previous one. Positions
                // other than 0 and 1 leave the dialog open and the sex unchanged.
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
            case R.id.click_set_location_enterprise: // 设置城市
                intent.setClass(this, EditDataSelectCityActivity.class);
                startActivityForResult(intent, RESULT_CITY);
                break;
            case R.id.click_set_phone_enterprise: // 设置电话
                intent.setClass(this, SetPhoneActivity.class);
                startActivityForResult(intent, RESULT_PHONE);
                break;
            case R.id.click_set_wechat_enterprise: // 绑定微信
                // Bound state is read from the shared user info, which onLoadResult and the unbind
                // callback keep up to date.
                if (TextUtils.isEmpty(Values.userInfo.getResult().getWeiChatIdentify())) {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog
                            .style(NormalDialog.STYLE_TWO)
                            .title(getString(R.string.tips))
                            .titleTextColor(Color.parseColor("#231815"))
                            .titleTextSize(16f)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(getString(R.string.bind_wechat_hint))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#231815"))
                            .contentTextSize(12f)
                            .dividerColor(Color.parseColor("#979797"))
                            .btnTextSize(15f, 15f)
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                            .btnPressColor(Color.parseColor("#D8D8D8"))
                            .widthScale(0.7f)
                            .btnText("我再想想", "确定绑定").show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The progress dialog stays up through authorization until onComplete,
                            // onError, onCancel, onLoadResult or onPostResume closes it.
                            mProgressDialog.show();

                            // A fresh Wechat platform object is built with the activity context
                            // and handed to onWechatLogin.
                            Platform weChat = new Wechat(EnterpriseEditDataActivity.this.context);
                            onWechatLogin(weChat);
                            dialog.dismiss();
                        }
                    });
                } else {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog
                            .isTitleShow(false)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(getString(R.string.ask_unbind))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#231815"))
                            .contentTextSize(14f)
                            .dividerColor(Color.parseColor("#979797"))
                            .btnTextSize(15f, 15f)
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                            .btnPressColor(Color.parseColor("#D8D8D8"))
                            .widthScale(0.7f)
                            .btnText("取消", "确定").show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // Once the server replies, the shared identifier is cleared and the
                            // label reset. The stored ShareSDK WeChat account is also removed when
                            // its authorization is still valid.
                            NetWorks.unBindWechat(new NextObserver<Result>() {
                                @Override
                                public void onNext(Result result) {
                                    ToastUtils.showToast("解绑成功");
                                    mTextWechat.setText(R.string.not_bind);
                                    Values.userInfo.getResult().setWeiChatIdentify("");

                                    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                    if (weChat.isAuthValid())
                                        weChat.removeAccount();
                                    dialog.dismiss();
                                }
                            });

                        }
                    });
                }
                break;
            case R.id.click_set_company_name: // 设置公司名
                mSetCompanyNameDialog.show();
                break;
            case R.id.click_select_company_en: // 设置公司logo
                // The logo picker is opened with defaultImage set to false; its result comes back
                // under RESULT_LOGO with the URL in "image_url".
                intent.putExtra("defaultImage", false);
                intent.setClass(mContext, EnterpriseSelectPictureActivity.class);
                startActivityForResult(intent, RESULT_LOGO);
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 微信授权并绑定
     */
    private void onWechatLogin(Platform weChat) {
        // A first-time bind runs this method twice. Without a valid authorization, it registers
        // this activity as the listener, starts authorization through showUser and returns.
        // ShareSDK then calls onComplete, which calls this method again; now isValid holds, so the
        // user ID from the platform's store is sent to the presenter. Without the WeChat client
        // installed, it only shows a toast.
        if (weChat.isClientValid()) {
            if (weChat.isValid()) {
                // mWechatId is kept so that onLoadResult can store it in the shared user info once
                // the server answers.
                mWechatId = weChat.getDb().getUserId();
                mResultPresenter.bindWeChat(mWechatId);
            } else {
                weChat.setPlatformActionListener(this);
                weChat.SSOSetting(true);  //设置false表示使用SSO授权方式
                weChat.showUser(null);    //获取用户资料
            }
        } else {
            ToastUtils.showToast("未安装微信客户端");
        }
    }

    /**
     * Called by the presenter after bindWeChat. Neither the flag nor the result is read, so any
     * delivered result is shown as a successful bind and mWechatId becomes the shared identifier.
     */
    @Override
    public void onLoadResult(int flag, Result result) {
        ToastUtils.showToast("绑定成功");
        mTextWechat.setText(R.string.have_bound);
        Values.userInfo.getResult().setWeiChatIdentify(mWechatId);
        mProgressDialog.dismiss();
    }

    /**
     * 显示后退对话框
     */
    private void showBackDialog() {
        // A difference in any of the seven compared pairs shows the prompt instead of finishing.
        if (preAvatar.equals(mAvatar) && preName.equals(mNameText) && preSex.equals(mSex)
                && preCompanyName.equals(mCompanyName) && preCity.equals(mCity) && prePhone.equals(mPhone) && preLogo.equals(mLogo)) {
            finish();
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            dialog
                    .style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16f)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(5)
                    .content(getString(R.string.tip_no_data_change))
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#231815"))
                    .contentTextSize(12f)
                    .dividerColor(Color.parseColor("#979797"))
                    .btnTextSize(15f, 15f)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.quit_change), getString(R.string.keep_edit)).show();
            // The first button (quit_change) discards the edits and finishes; the second
            // (keep_edit) only closes the dialog.
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    finish();
                }
            }, new OnBtnClickL() {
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
        // A cancelled or failed sub-activity leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICTURE: // 头像
                    // The avatar and logo pickers both return their URL under the "image_url"
                    // extra; only the request code tells which field is updated.
                    String image_url = data.getExtras().getString("image_url");
                    mAvatar = image_url;
                    mEnterPriseImage.setImageURI(image_url);
                    break;
                case RESULT_PHONE: // 电话
                    mPhone = data.getExtras().getString("phone");
                    // Uses the same eleven-character mask as initData.
                    mTextPhone.setText(mPhone.substring(0, 3) + " •••• " + mPhone.substring(7, 11));
                    break;
                case RESULT_LOGO: // logo
                    String logo_url = data.getExtras().getString("image_url");
                    mLogo = logo_url;
                    mLogoImage.setImageURI(logo_url);
                    break;
                case RESULT_CITY: // 城市
                    mCity = data.getExtras().getString("city");
                    mTextLocaltion.setText(mCity);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Authorization has finished, so onWechatLogin runs again and now takes the bind path. The
     * progress dialog closes here, before the bind reply arrives.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        onWechatLogin(platform);
        Log.e("weixin", "oncomplete");
        mProgressDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failure is only logged; the WeChat label and fields stay unchanged.
        Log.e("weixin", "onerror");
        mProgressDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("weixin", "oncancel");
        ToastUtils.showToast("已取消");
        mProgressDialog.dismiss();
    }

    /**
     * Consumes the back-key press by returning true, so the back key closes the activity only
     * through showBackDialog; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's link to this view and drops the reference.
        super.onDestroy();
        mResultPresenter.onDestroy();
        mResultPresenter = null;
    }
}
