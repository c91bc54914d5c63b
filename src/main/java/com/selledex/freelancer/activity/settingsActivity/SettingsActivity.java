/*
 * Account settings screen. initView prepares a "freelancer" folder in external storage and shows
 * its size. It sets the notification switch from the needQuiet flag of Values.userInfo, which must
 * already be set, and wires the rows. Every row except back logs an analytics event first. The
 * rows then clear that folder, open feedback, open About Us, or log out. Logout is a chain: IM
 * logout, then the server logout call, then local cleanup and a fresh login task.
 */
package com.selledex.freelancer.activity.settingsActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMNotificationHelper;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.DataCleanManager;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.settings_back)
    ImageView mBack;
    @BindView(R.id.settings_notices_switch)
    SwitchView mNoticesSwitch;
    @BindView(R.id.settings_clear_cache)
    RelativeLayout mClearCache;
    @BindView(R.id.settings_cache_size)
    TextView mCacheSize;
    @BindView(R.id.settings_feedback)
    RelativeLayout mFeedBack;
    @BindView(R.id.settings_about_us)
    RelativeLayout mAboutUs;
    @BindView(R.id.settings_logout)
    TextView mLogout;

    private CustomProgressDialog mProgressDialog;
    /**
     * The same folder object is used both to measure the cache size and to clear it.
     */
    private File smallBitmapFile;
    private Context context;
    private IMNotificationHelper imNotificationHelper;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);

        context = this;

        //自定义进度条
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

        imNotificationHelper = new IMNotificationHelper(null);

        smallBitmapFile = new File(Environment.getExternalStorageDirectory(), "freelancer");
        if (!smallBitmapFile.exists()) {
            smallBitmapFile.mkdir();
        }

        //获取缓存大小
        try {


            // Any exception while measuring is printed, and the size label keeps the text from the
            // layout.
            String size = DataCleanManager.getCacheSize(smallBitmapFile);
            mCacheSize.setText(size);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mBack.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mLogout.setOnClickListener(this);

        // The switch shows the inverse of needQuiet: a quiet user sees it off.
        if (Values.userInfo.getResult().isNeedQuiet()) {
            mNoticesSwitch.setOpened(false);
        } else {
            mNoticesSwitch.setOpened(true);
        }
        mNoticesSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "zyp_1_1_setting_messagetoremind");

                //开关打开时接收通知，关闭时静音
                boolean open = mNoticesSwitch.isOpened();
                // Both branches update three places in step. These are the IM notification helper,
                // the in-memory user in Values and the stored copy through UserInfoUtils. Updating
                // the stored copy lets the setting survive a restart that reloads the saved user.
                if (open) {

                    imNotificationHelper.setNeedQuiet(false);
                    Values.userInfo.getResult().setNeedQuiet(false);
                    UserInfoUtils.putUserInfo(mContext, Values.userInfo);

                } else {

                    imNotificationHelper.setNeedQuiet(true);
                    Values.userInfo.getResult().setNeedQuiet(true);
                    UserInfoUtils.putUserInfo(mContext, Values.userInfo);
                }

            }
        });


    }

    @Override
    protected void initData() {


    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.settings_back:
                finish();
                break;
            case R.id.settings_clear_cache:
                MobclickAgent.onEvent(context, "zyp_1_1_setting_clearthecache");
                //清除缓存
                DataCleanManager.deleteFilesByDirectory(smallBitmapFile);
                ToastUtils.showToast("缓存已清除");
                // After deleting, the label is set to a fixed zero text instead of measuring the
                // folder again.
                mCacheSize.setText("0.0B");
                break;
            case R.id.settings_feedback:
                MobclickAgent.onEvent(context, "zyp_1_1_setting_feedback");
                //意见反馈
                FeedbackAPI.openFeedbackActivity();

                break;
            case R.id.settings_about_us:
                MobclickAgent.onEvent(context, "zyp_1_1_setting_aboutus");
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_logout:
                MobclickAgent.onEvent(context, "zyp_1_1_setting_loggedout");

                // The dialog stays up until one of the callbacks below dismisses it.
                // onProfileSignOff runs before any logout request, so it happens even when logout
                // then fails.
                mProgressDialog.show();

                MobclickAgent.onProfileSignOff();

                // IM logout goes first. The server logout runs only after it succeeds. On either
                // failure the stored user info is kept and the user stays on this screen.
                IMLoginHelper.getInstance().getIMKit().getLoginService().logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {

                        // This runs only on IM logout success. It calls the server logout, and
                        // only its onNext does the local cleanup.
                        NetWorks.logout(new NextObserver<Result>() {

                            @Override
                            public void onNext(Result result) {

                                ToastUtils.showToast("退出登陆成功");

                                mProgressDialog.dismiss();

                                // Local state is cleared only after the server answers. First the
                                // stored user info goes, then any WeChat authorization that is
                                // still valid.
                                UserInfoUtils.clearUserInfo(mContext);

                                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);

                                if (weChat.isAuthValid()) {
                                    weChat.removeAccount();
                                }

                                intent.setClass(mContext, PhoneLoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts login in a fresh task
                                // and drops every existing activity, so back cannot return here.
                                // The intent is the one created at the top of onClick, captured by
                                // the callbacks.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base observer's error handling runs first. At this point the
                                // IM session is already logged out, while stored user info
                                // remains.
                                super.onError(e);
                                mProgressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String info) {
                        ToastUtils.showToast("退出登录失败");
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });

                break;
            default:
                break;

        }
    }

}
