/*
 * Chat settings for one contact, whose id arrives as the "userId" intent extra. initView binds the
 * layout and sets the block switch from the IM contact service's blacklist answer. It then wires
 * clicks. The switch adds the contact to or removes it from the blacklist through asynchronous
 * callbacks that only log and show a toast. The report row opens ReportUserActivity with the same
 * id. The back row closes the screen.
 */
package com.selledex.freelancer.activity.settingsActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.ReportUserActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.utils.ToastUtils;

/**
 * Annotation：私聊设置
 */
public class ConversationSettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.conversation_settings_back)
    ImageView mBack;
    @BindView(R.id.conversation_settings_block)
    SwitchView mBlock;
    @BindView(R.id.conversation_settings_report)
    RelativeLayout mReport;

    /**
     * This is initialised when the activity object is constructed, so IMLoginHelper's IM kit has
     * to be available before this screen is opened.
     */
    private IYWContactService contactService = IMLoginHelper.getInstance().getIMKit().getContactService();
    private String userId;
    private Context context;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_conversation_settings);

        ButterKnife.bind(this);

        context = this;

        // The launching intent must carry extras. Without them getExtras() returns null and this
        // line throws.
        userId = getIntent().getExtras().getString("userId");


        mBack.setOnClickListener(this);
        mReport.setOnClickListener(this);

        // All three blacklist calls pass the user id together with the same literal second
        // argument. The switch shows the service's answer at open time and is not refreshed
        // afterwards.
        boolean contact = contactService.isBlackContact(userId, "23487549");

        if (contact) {
            mBlock.setOpened(true);
        } else {
            mBlock.setOpened(false);
        }

        mBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "zyp_1_1_chatsettings_report");
                // The switch state read here decides the request: opened means add to the
                // blacklist, closed means remove. Neither callback changes the switch, so it stays
                // as the user left it whatever the outcome.
                boolean open = mBlock.isOpened();

                // Before the add request, the blacklist feature is turned on through
                // YWContactManager if it is currently off.
                if (open) {

                    //先前没启用或者停用黑名单，则先启用

                    if (!YWContactManager.isBlackListEnable())

                        YWContactManager.enableBlackList();

                    contactService.addBlackContact(userId, "23487549", new IWxCallback() {

                        @Override
                        public void onSuccess(Object... result) {
                            // onSuccess expects the affected contact as the first result element.
                            // It is used only to build the log line.
                            IYWContact contact = (IYWContact) result[0];
                            YWLog.i("FREELANCE", "加入黑名单成功, id = " + contact.getUserId() + ", appkey = " + contact.getAppKey());
                            ToastUtils.showToast("加入黑名单成功");
                        }

                        @Override
                        public void onError(int code, String info) {
                            YWLog.i("FREELANCE", "加入黑名单失败，code = " + code + ", info = " + info);
                            ToastUtils.showToast("加入黑名单失败");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });

                } else {

                    contactService.removeBlackContact(userId, "23487549", new IWxCallback() {

                        @Override
                        public void onSuccess(Object... result) {
                            IYWContact contact = (IYWContact) result[0];
                            YWLog.i("FREELANCE", "移除黑名单成功,  id = " + contact.getUserId() + ", appkey = " + contact.getAppKey());
                            ToastUtils.showToast("移除黑名单成功");
                        }

                        @Override
                        public void onError(int code, String info) {
                            YWLog.i("FREELANCE", "移除黑名单失败，code = " + code + ", info = " + info);
                            ToastUtils.showToast("移除黑名单失败");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });

                }

            }

        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Handles only the back and report rows. The block switch has its own listener, set in
     * initView.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.conversation_settings_back:
                finish();

                break;

            case R.id.conversation_settings_report:
                MobclickAgent.onEvent(this, "zyp_1_1_chatsettings_report");
                intent.setClass(this,ReportUserActivity.class);
                // The same userId is passed on so the report screen targets this contact.
                intent.putExtra("userId",userId);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
