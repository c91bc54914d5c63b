/*
 * Customizes the IM SDK's chat screen with a role-specific title bar and with bubble backgrounds,
 * text colour and image rounding for messages. getCustomTitleView takes the contact id of a
 * one-to-one conversation and looks up a stored name by the part before the first underscore. It
 * inflates one of two layouts depending on whether the id contains "boss" or "employ", and falls
 * back to the SDK title otherwise. The title buttons read shared state in Values (userInfo,
 * myService, jobList). Depending on that state they show a NormalDialog, hand the conversation to
 * ChattingPageOperation, or start another activity. getMsgBackgroundResId picks a drawable from
 * the message subtype and, for custom messages, from a field in their JSON content.
 */
package com.selledex.freelancer.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.EnterpriseEditDataActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.SendJobActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.ReleaseServiceActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SendServiceActivity;
import com.selledex.freelancer.activity.settingsActivity.ConversationSettingsActivity;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMUser;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.UserInfoUtils;

public class ChattingPageUI extends IMChattingPageUI {

    public ChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomTitleView(final Fragment fragment,
                                   final Context context,
                                   LayoutInflater inflater,
                                   final YWConversation conversation) {
        // Publishes the current chat fragment in the shared Values field; it is overwritten every
        // time a title view is built, so it holds the most recently opened chat.
        Values.chattingContext = fragment;
        // The cast assumes a one-to-one conversation; any other body type would throw
        // ClassCastException here, before the fallback to the SDK title is reached.
        final YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
        final String userId = conversationBody.getContact().getUserId();
        View view = null;
        // The local user table is keyed by the id without its role suffix: for example "1024_boss"
        // splits to "1024", and an id without an underscore is used whole.
        String newUid = userId.split("_")[0];
        IMUser imUser = DBHelper.getInstance().findIMUser(newUid);
        DBHelper.getInstance().printAllIMUsers();
        // The fallback title is used both when no stored user exists and when the stored name is
        // empty.
        String name = "自由聘";
        if (imUser != null) {
            name = imUser.getName();
            if (TextUtils.isEmpty(name)) {
                name = "自由聘";
            }
        }
        //标题栏按照角色区分
        if (userId.contains("boss")) {
            //正在与雇佣方聊天
            view = inflater.inflate(R.layout.im_chatting_title_person, new RelativeLayout(context), false);
        } else if (userId.contains("employ")) {
            view = inflater.inflate(R.layout.im_chatting_title_boss, new RelativeLayout(context), false);
        }
        // An id with neither marker gets the SDK's default title. Because "boss" is tested first,
        // an id containing both markers gets the person layout.
        if (view == null) {
            return super.getCustomTitleView(fragment, context, inflater, conversation);
        }

        // Both title layouts must define all five ids; a missing one leaves a null view and the
        // setOnClickListener calls below would throw.
        ImageView titleBack = (ImageView) view.findViewById(R.id.im_chatting_back);
        TextView titleText = (TextView) view.findViewById(R.id.im_chatting_title);
        ImageView titleRight = (ImageView) view.findViewById(R.id.im_chatting_setting);
        LinearLayout leftButton = (LinearLayout) view.findViewById(R.id.im_chatting_left);
        LinearLayout rightButton = (LinearLayout) view.findViewById(R.id.im_chatting_right);

        //返回键
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity rather than just the fragment.
                fragment.getActivity().finish();
            }
        });

        //对方姓名
        titleText.setText(name);

        //设置选项
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both role-specific analytics events are recorded on every click, whichever
                // layout is showing.
                MobclickAgent.onEvent(context, "zyp_1_1_cattlepeoplechat_chatsettings");
                MobclickAgent.onEvent(context, "zyp_1_1_bosschat_chatsettings");
                Intent intent = new Intent(fragment.getActivity(), ConversationSettingsActivity.class);
                // The settings screen receives the full contact id, role suffix included, not the
                // trimmed id used for the database lookup.
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        });

        //左边按钮
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "zyp_1_1_cattlepeoplechat_exchangenumber");
                MobclickAgent.onEvent(context, "zyp_1_1_bosschat_exchangenumber");
                // Sending the phone number requires both an avatar and a name in the current
                // profile, reloaded from storage when the process was restored on this screen.
                if (Values.userInfo == null) {
                    Values.userInfo = UserInfoUtils.getUserInfo(FreeLancerApplication.getContext());
                }
                // Both the avatar and the name must be non-empty for the phone number to be
                // offered. If either is blank, a prompt to complete the profile is shown instead
                // of the send confirmation.
                if (TextUtils.isEmpty(Values.userInfo.getResult().getAvatar())
                        || TextUtils.isEmpty(Values.userInfo.getResult().getName())) {
                    final NormalDialog dialog = new NormalDialog(context);
                    dialog.bgColor(Color.parseColor("#FFFFFF"))//
                            .cornerRadius(5)//
                            .content(context.getString(R.string.tip_no_person_data))//
                            .contentGravity(Gravity.CENTER)//
                            .contentTextColor(Color.parseColor("#231815"))//
                            .contentTextSize(12f)//
                            .dividerColor(Color.parseColor("#979797"))//
                            .btnTextSize(15f, 15f)//
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                            .btnPressColor(Color.parseColor("#D8D8D8"))//
                            .widthScale(0.7f)//
                            .style(NormalDialog.STYLE_TWO)//
                            .title(context.getString(R.string.tips))//
                            .titleTextColor(Color.parseColor("#231815"))//
                            .titleTextSize(16)//
                            .btnText("一会再去", "立即完善")//
                            .show();
                    // The left button only closes the prompt; the right one opens
                    // EnterpriseEditDataActivity, whichever role the chat layout represents.
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    //跳转到编辑个人信息界面
                                    Intent intent = new Intent();
                                    intent.setClass(context, EnterpriseEditDataActivity.class);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    //如果完善了个人资料
                    final NormalDialog dialog = new NormalDialog(context);
                    // Confirmation step: nothing is sent until the user presses the right-hand
                    // button.
                    dialog.isTitleShow(false)//
                            .bgColor(Color.parseColor("#FFFFFF"))//
                            .cornerRadius(5)//
                            .content(context.getString(R.string.confirm_send_phone))//
                            .contentGravity(Gravity.CENTER)//
                            .contentTextColor(Color.parseColor("#231815"))//
                            .contentTextSize(15f)//
                            .dividerColor(Color.parseColor("#979797"))//
                            .btnTextSize(15f, 15f)//
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                            .btnPressColor(Color.parseColor("#D8D8D8"))//
                            .widthScale(0.7f)//
                            .btnText("取消发送", "确认发送")//
                            .show();
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    MobclickAgent.onEvent(context, "zyp_1_1_sendstheservice_deliveryconfirmation");
                                    // The number is sent into this same conversation, captured
                                    // when the title view was built.
                                    ChattingPageOperation.sendPhoneNumber(conversation);
                                    dialog.dismiss();
                                }
                            });

                }
            }
        });
        //右边按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the role test used to choose the layout, so each layout's right button
                // does the action for its role: services toward a "boss" contact, jobs toward an
                // "employ" contact.
                if (userId.contains("boss")) {
                    MobclickAgent.onEvent(context, "zyp_1_1_cattlepeoplechat_sendstheservice");
                    //正在与雇佣方聊天
                    if (Values.myService == null || Values.myService.getResult() == null
                            || Values.myService.getResult().size() == 0) {
                        // With no loaded service list, or an empty one, the user is pointed to
                        // ReleaseServiceActivity instead of sending anything.
                        final NormalDialog dialog = new NormalDialog(context);
                        dialog.isTitleShow(false)//
                                .contentGravity(Gravity.CENTER)//
                                .content(context.getString(R.string.tip_no_case))//
                                .contentTextColor(Color.parseColor("#231815"))//
                                .contentTextSize(15f)//
                                .cornerRadius(5)//
                                .btnText("一会再去", "去发布")//
                                .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                                .btnPressColor(Color.parseColor("#D8D8D8"))//
                                .widthScale(0.8f)//
                                .dividerColor(Color.parseColor("#979797"))//
                                .show();
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        //发布服务
                                        Intent intent = new Intent();
                                        intent.setClass(context, ReleaseServiceActivity.class);
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        if (Values.myService != null) {
                            // Exactly one service is sent straight away, using the JobInfo of its
                            // only entry. Two or more open SendServiceActivity with the contact id
                            // under "id", so the user can pick one there.
                            if (Values.myService.getResult() != null && Values.myService.getResult().size() == 1) {
                                JobInfo info = Values.myService.getResult().get(0).getJobInfo();
                                //直接发送 1 条发布的服务
                                ChattingPageOperation.sendService(conversation, info);
                            } else {
                                //发送多个服务
                                Intent intent = new Intent(context, SendServiceActivity.class);
                                intent.putExtra("id", userId);
                                context.startActivity(intent);
                            }
                        } else {
                            //发送多个服务
                            Intent intent = new Intent(context, SendServiceActivity.class);
                            intent.putExtra("id", userId);
                            context.startActivity(intent);
                        }
                    }
                } else if (userId.contains("employ")) {
                    // Records the send-task event as soon as the button is pressed, before it is
                    // known whether any job exists.
                    MobclickAgent.onEvent(context, "zyp_1_1_bosschat_sendtask");
                    //正在与受雇人聊天
                    if (Values.jobList == null || Values.jobList.getResult() == null
                            || Values.jobList.getResult().size() == 0) {
                        // With no loaded job list, or an empty one, the dialog offers to open
                        // ReleaseJobActivity.
                        final NormalDialog dialog = new NormalDialog(context);
                        dialog.isTitleShow(false)//
                                .contentGravity(Gravity.CENTER)//
                                .content(context.getString(R.string.tip_no_job))//
                                .contentTextColor(Color.parseColor("#231815"))//
                                .contentTextSize(15f)//
                                .cornerRadius(5)//
                                .btnText("取消", "去发布")//
                                .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                                .btnPressColor(Color.parseColor("#D8D8D8"))//
                                .widthScale(0.8f)//
                                .dividerColor(Color.parseColor("#979797"))//
                                .show();
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        // This event is recorded when the user chooses to go and
                                        // publish a job, not when a job is sent.
                                        MobclickAgent.onEvent(context, "zyp_1_1_sendtask_deliveryconfirmation");
                                        //发布招聘
                                        Intent intent = new Intent(context, ReleaseJobActivity.class);
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        if (Values.jobList != null) {
                            if (Values.jobList.getResult() != null) {
                                // A single job is passed whole to sendJob, unlike the service
                                // branch, which unwraps getJobInfo. Several jobs open
                                // SendJobActivity with the contact id so the user can choose.
                                if (Values.jobList.getResult().size() == 1) {
                                    //只有一个工作
                                    //直接发送唯一一个招聘
                                    ChattingPageOperation.sendJob(conversation, Values.jobList.getResult().get(0));
                                } else {
                                    //发送多个招聘
                                    Intent intent = new Intent(context, SendJobActivity.class);
                                    intent.putExtra("id", userId);
                                    context.startActivity(intent);
                                }
                            } else {
                                //发送多个招聘
                                Intent intent = new Intent(context, SendJobActivity.class);
                                intent.putExtra("id", userId);
                                context.startActivity(intent);
                            }
                        } else {
                            //发送多个招聘
                            Intent intent = new Intent(context, SendJobActivity.class);
                            intent.putExtra("id", userId);
                            context.startActivity(intent);
                        }

                    }
                }
            }
        });

        // Returns the role-specific title view whose listeners were wired above; the SDK's default
        // title is used only through the early return.
        return view;
    }

    @Override
    public int getChattingBackgroundResId() {
        // A colour resource serves as the chat background.
        return R.color.backgroundColor;
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMySend) {
        // Default is the green text bubble. It stays for messages this user sends with subtypes 0
        // and 2, and for sent phone messages.
        int iAttrMsgBgResId = R.drawable.communication_text_green;
        int subType = message.getSubType();
        //类型 0 和 2 的消息
        if (subType == 0
                || subType == 2) {
            //背景气泡框
            if (!isMySend) {
                // Received messages of these subtypes get the left-pointing white bubble instead.
                iAttrMsgBgResId = R.drawable.communication_text_white_left;
            }
        }
        //图片消息
        else if (subType == 1) {
            // Image messages keep one bubble per direction: green when sent, white when received.
            if (isMySend) {
                iAttrMsgBgResId = R.drawable.communication_img_green;
            } else {
                iAttrMsgBgResId = R.drawable.communication_img_white;
            }
        } else if (subType == 66) {
            // Subtype 66 carries a custom body whose content is parsed as JSON; its
            // customizeMessageType value selects the bubble.
            YWCustomMessageBody body = (YWCustomMessageBody) message.getMessageBody();
            String summary = body.getContent();
            JSONObject object = JSON.parseObject(summary);
            String type = object.getString("customizeMessageType");
            //电话自定义消息
            if (type.equals(CustomMessageType.PHONE)) {
                if (!isMySend) {
                    iAttrMsgBgResId = R.drawable.communication_text_white_left;
                }
            }
            //自定义卡片消息
            else if (type.equals(CustomMessageType.JOB) || type.equals(CustomMessageType.SERVICE)) {
                // Job and service cards use white bubbles in both directions, mirrored right or
                // left by sender.
                if (isMySend) {
                    iAttrMsgBgResId = R.drawable.communication_text_white_right;
                } else {
                    iAttrMsgBgResId = R.drawable.communication_text_white_left;
                }
            } else {
                // Any other custom type goes back to the SDK's default background.
                iAttrMsgBgResId = super.getMsgBackgroundResId(conversation, message, isMySend);
            }
        } else {
            iAttrMsgBgResId = super.getMsgBackgroundResId(conversation, message, isMySend);
        }

        return iAttrMsgBgResId;
    }

    @Override
    public int getDefaultHeadImageResId() {
        return R.mipmap.communication_default_avatar;
    }

    @Override
    public int getCustomTextColor(YWConversation conversation, boolean isMySend, int type) {
        // Only type 1 gets the custom colour; every other type keeps the SDK default.
        if (type == 1) {
            return R.color.lineColor;
        }
        return super.getCustomTextColor(conversation, isMySend, type);
    }

    @Override
    public boolean needRoundChattingImage() {
        // Chat images are drawn with rounded corners, using the radius below.
        return true;
    }

    @Override
    public float getRoundRadiusDps() {
        // Corner radius in dp for the rounded chat images.
        return 5f;
    }

    /**
     * Holds the values compared with customizeMessageType in getMsgBackgroundResId. They must
     * equal the strings the senders write into the JSON, or the message falls through to the SDK
     * default bubble.
     */
    private class CustomMessageType {
        private static final String SERVICE = "Serve";
        private static final String JOB = "Job";
        private static final String PHONE = "Phone";
    }
}
