/*
 * Builds, renders and handles taps on the three custom chat message kinds (phone number, service
 * card, job card) for the chat page. Each sender wraps a JSON object tagged with
 * "customizeMessageType" in a custom message body and sends it through the conversation. On
 * display, getCustomViewType reads that tag to pick a view type, and getCustomView inflates or
 * reuses the matching layout and fills it from the same JSON. Clicks reparse the JSON to open a
 * detail screen, and long clicks offer copy and delete. The static Values.userInfo is shared
 * state: the senders read it, and the card renderers reload it when it is null.
 */
package com.selledex.freelancer.im;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.IMTaskDetailActivity;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.bean.ManageJob;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UserInfoUtils;

public class ChattingPageOperation extends IMChattingPageOperateion {


    //消息类型个数
    private final int typeCount = 3;

    /**
     * View type ids 0 to 2, matching typeCount of 3; getCustomViewType returns them and
     * getCustomView branches on them, so adding a kind means raising typeCount and adding a branch
     * in both methods.
     */
    private final int typePhone = 0;
    private final int typeService = 1;
    private final int typeJob = 2;


    public ChattingPageOperation(Pointcut mPointcut) {
        super(mPointcut);
    }

    /**
     * 解析消息内容，不处理 @type / $ref 等特殊键
     */
    private static JSONObject parseContent(String content) {
        return JSON.parseObject(content, JSONObject.class, Feature.DisableSpecialKeyDetect);
    }

    /**
     * Returns true for every URL and does nothing else with it.
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url,
                              YWConversation ywConversation) {
        return true;
    }

    /**
     * 消息类型
     */
    private class CustomMessageType {
        /**
         * Wire values stored under "customizeMessageType"; the service tag is "Serve", not
         * "Service", so sender and every parser must use these same constants.
         */
        private static final String PHONE = "Phone";
        private static final String SERVICE = "Serve";
        private static final String JOB = "Job";
    }

    /**
     * Sends the current user's name and phone; reads Values.userInfo.getResult() directly, so the
     * user info must already be loaded before this is called.
     */
    public static void sendPhoneNumber(YWConversation mConversation) {
        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("customizeMessageType", CustomMessageType.PHONE);
        jsonObject.put("name", Values.userInfo.getResult().getName());
        jsonObject.put("phone", Values.userInfo.getResult().getPhone());
        messageBody.setContent(jsonObject.toString());
        messageBody.setSummary("[电话号码]");
        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        // All three senders use the same send arguments; the summary set above is the short text
        // for the message.
        mConversation.getMessageSender().sendMessage(message, 120L, null);
    }

    /**
     * Unlike the other senders, the profile fields are added only when user info and its result
     * exist; serveInfo is added in every case. The JobInfo object is serialized as a nested JSON
     * object.
     */
    public static void sendService(YWConversation mConversation, JobInfo data) {
        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("customizeMessageType", CustomMessageType.SERVICE);
        if (Values.userInfo != null && Values.userInfo.getResult() != null) {
            jsonObject.put("avatar", Values.userInfo.getResult().getAvatar());
            jsonObject.put("id", Values.userInfo.getResult().getID());
            jsonObject.put("livePlace", Values.userInfo.getResult().getLivePlace());
            jsonObject.put("name", Values.userInfo.getResult().getName());
            jsonObject.put("sex", Values.userInfo.getResult().getSex());
            jsonObject.put("year", Values.userInfo.getResult().getYear());
            jsonObject.put("workExperience", Values.userInfo.getResult().getWorkExperience());
        }
        // The card renderer reads "serveInfo" back as a string and parses it into JobInfo, so this
        // key name must stay in step with getCustomView.
        jsonObject.put("serveInfo", data);
        messageBody.setContent(jsonObject.toJSONString());
        messageBody.setSummary("[服务]");
        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        mConversation.getMessageSender().sendMessage(message, 120L, null);
    }

    /**
     * Embeds the whole ManageJob under "job" and also copies its title and budget to top-level
     * "title" and "price", which the job card shows without parsing the nested object. mData, its
     * post job and its contents must be non-null.
     */
    public static void sendJob(YWConversation mConversation, ManageJob mData) {
        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("customizeMessageType", CustomMessageType.JOB);
        jsonObject.put("job", mData);
        jsonObject.put("id", Values.userInfo.getResult().getID());
        jsonObject.put("name", Values.userInfo.getResult().getName());
        jsonObject.put("companyName", Values.userInfo.getResult().getCompanyName());
        jsonObject.put("companyLogo", Values.userInfo.getResult().getCompanyLogo());
        jsonObject.put("title", mData.getPostJob().getJobContents().getTitle());
        jsonObject.put("price", mData.getPostJob().getJobBudget());
        messageBody.setContent(jsonObject.toJSONString());
        messageBody.setSummary("[任务]");
        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        mConversation.getMessageSender().sendMessage(message, 120L, null);
    }

    /**
     * 点击消息item调用
     */
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        // Subtype 66 marks the custom messages built by the senders above; any other subtype goes
        // straight to the superclass.
        if (message.getSubType() == 66) {
            YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();

            // 原始的消息内容
            String originalContent = messageBody.getContent();
            JSONObject jsonObject = parseContent(originalContent);
            String customType = jsonObject.getString("customizeMessageType");
            // Phone messages open nothing on click; only service and job messages start a screen.
            if (CustomMessageType.PHONE.equals(customType)) {

            } else if (CustomMessageType.SERVICE.equals(customType)) {
                // Logs an analytics event before opening the service screen.
                MobclickAgent.onEvent(FreeLancerApplication.getContext(), "zyp_1_1_bosschat_checktheservice");
                String avatar = jsonObject.getString("avatar");
                String id = jsonObject.getString("id");
                String livePlace = jsonObject.getString("livePlace");
                String name = jsonObject.getString("name");
                String sex = jsonObject.getString("sex");
                String year = jsonObject.getString("year");
                String workExperience = jsonObject.getString("workExperience");
                // serveInfo comes back as a JSON string, so the service screen gets it as a string
                // extra rather than an object.
                String service = jsonObject.getString("serveInfo");
                Intent intent = new Intent(fragment.getActivity(), MyCaseActivity.class);
                intent.putExtra("avatar", avatar);
                intent.putExtra("id", id);
                // The sender stores this under "livePlace", but the extra key passed on is
                // "location".
                intent.putExtra("location", livePlace);
                intent.putExtra("name", name);
                intent.putExtra("sex", sex);
                intent.putExtra("year", year);
                intent.putExtra("workExperience", workExperience);
                intent.putExtra("service", service);
                fragment.getActivity().startActivity(intent);
            } else if (CustomMessageType.JOB.equals(customType)) {
                MobclickAgent.onEvent(FreeLancerApplication.getContext(), "zyp_1_1_cattlepeoplechat_checkmissionrequirements");
                String id = jsonObject.getString("id");
                // The nested ManageJob is passed on as its JSON text; the task detail screen must
                // parse it itself.
                String job = jsonObject.getString("job");
                String name = jsonObject.getString("name");
                String companyName = jsonObject.getString("companyName");
                String companyLogo = jsonObject.getString("companyLogo");
                Intent intent = new Intent(fragment.getActivity(), IMTaskDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("job", job);
                intent.putExtra("name", name);
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyLogo", companyLogo);
                fragment.getActivity().startActivity(intent);
            }
        }
        // Every path, the handled ones included, returns whatever the superclass returns for this
        // click.
        return super.onMessageClick(fragment, message);
    }

    @Override
    public boolean onMessageLongClick(Fragment fragment, final YWMessage message) {
        // The menu labels are 删除 (delete) alone, or 复制 (copy) plus 删除; the click handlers pick the
        // action by its position in these arrays.
        final Context context = fragment.getActivity();
        final String[] items = {"删除"};
        final String[] items2 = {"复制", "删除"};

        final NormalListDialog mLongClickDialog1 = new NormalListDialog(fragment.getContext(), items);
        final NormalListDialog mLongClickDialog2 = new NormalListDialog(fragment.getContext(), items2);
        // The conversation is looked up by the message's id so the delete actions can remove it;
        // when the lookup gives null, delete shows a retry toast instead.
        final YWConversation conversation = IMLoginHelper.getInstance().getIMKit().getConversationService().getConversationByConversationId(message.getConversationId());
        if (message == null) {
            return true;
        }
        // Subtypes 1, 2 and 66 get the delete-only menu, so custom cards have no copy entry; every
        // other subtype gets copy and delete.
        switch (message.getSubType()) {
            case 2:
            case 1:
            case 66://继承IMChattingPageOperation时，用户定义的自定义布局消息，判断时最好使用==为条件，具体实现请参考本类
                mLongClickDialog1.title("请选择").layoutAnimation(null).show();

                // The listener is attached after show(); it only reacts to position 0, the single
                // delete entry.
                mLongClickDialog1.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            if (conversation != null) {
                                conversation.getMessageLoader().deleteMessage(message);
                            } else {
                                ToastUtils.showToast("删除失败，请稍后重试");
                            }
                            mLongClickDialog1.dismiss();
                        }
                    }
                });
                break;
            default:
                mLongClickDialog2.title("请选择").layoutAnimation(null).show();

                // Here position 0 is copy and position 1 is delete, following the order of items2.
                mLongClickDialog2.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the raw body content as it is, with no formatting.
                            String reciverMsg = message.getMessageBody().getContent();
                            // With empty content nothing is copied, no toast shows and the dialog
                            // stays open.
                            if (!TextUtils.isEmpty(reciverMsg)) {
                                // Exceptions from the clipboard call are only printed, so the
                                // toast that follows shows even if copying failed.
                                try {
                                    clip.setText(reciverMsg);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                                ToastUtils.showToast("已复制到剪贴板");
                                mLongClickDialog2.dismiss();
                            }
                        } else if (position == 1) {
                            if (conversation != null) {
                                conversation.getMessageLoader().deleteMessage(message);
                            } else {
                                ToastUtils.showToast("删除失败，请稍后重试");
                            }
                            mLongClickDialog2.dismiss();
                        }
                    }
                });
                break;
        }
        // Always returns true, including when one of the menus was shown.
        return true;
    }


    /**
     * 输入布局类别的个数后，根据该数量，依次返回view的类型，getCustomView中根据不同view的类型
     */
    @Override
    public int getCustomViewTypeCount() {
        // The superclass is told there are 3 custom view types; the values returned by
        // getCustomViewType must fall in 0 to 2.
        return typeCount;
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        // Example: a subtype 66 message whose content is {"customizeMessageType":"Job",...}
        // returns typeJob (2), and getCustomView then builds the job card. A subtype 66 message
        // with an unknown or missing tag breaks out and falls back to the superclass, just like
        // any other subtype.
        switch (message.getSubType()) {
            case 66:
                YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();
                // 原始的消息内容
                String originalContent = messageBody.getContent();
                JSONObject jsonObject = parseContent(originalContent);
                String customType = jsonObject.getString("customizeMessageType");
                if (CustomMessageType.PHONE.equals(customType)) {
                    return typePhone;
                } else if (CustomMessageType.SERVICE.equals(customType)) {
                    return typeService;
                } else if (CustomMessageType.JOB.equals(customType)) {
                    return typeJob;
                }
                break;
            default:
                break;
        }
        return super.getCustomViewType(message);
    }

    /**
     * Holders cache the child views of each inflated layout so reused rows skip findViewById; each
     * holder class is stored as the tag of its own layout.
     */
    class ViewHolder0 {
        TextView text;
    }

    class ViewHolder1 {
        TextView titleBar;
        TextView name;
        TextView skillType;
        LinearLayout checked;
    }

    class ViewHolder2 {
        TextView titleBar;
        TextView title;
        TextView price;
        LinearLayout checked;

    }

    /**
     * Returns the row for one of the three custom types, reusing convertView when given, and
     * leaves all other types to the superclass.
     */
    @Override
    public View getCustomView(Fragment fragment, YWMessage message,
                              View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper) {
        View view = null;

        /**
         * 电话号码
         */
        if (viewType == typePhone) {
            final ViewHolder0 holder;
            // A recycled convertView is assumed to carry the holder type of this same view type;
            // the cast on the else branch depends on the list handing back only views of the
            // matching type.
            if (convertView == null) {
                holder = new ViewHolder0();
                convertView = View.inflate(fragment.getActivity(), R.layout.im_contact_item_text, null);
                holder.text = (TextView) convertView.findViewById(R.id.contact_item_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder0) convertView.getTag();
            }
            YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();
            // 原始的消息内容
            String originalContent = messageBody.getContent();
            JSONObject jsonObject = parseContent(originalContent);
            // Shows "<name>的电话号码：" (phone number of name), a line break, then the phone, all taken
            // from the message JSON.
            holder.text.setText(jsonObject.getString("name")+"的电话号码："+"\n" + jsonObject.getString("phone"));
            view = convertView;

            /**
             * 服务
             */
        } else if (viewType == typeService) {
            final ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = View.inflate(fragment.getActivity(), R.layout.im_contact_item_case, null);
                holder.titleBar = (TextView) convertView.findViewById(R.id.contact_case_title);
                holder.checked = (LinearLayout) convertView.findViewById(R.id.contact_case_checked);
                holder.name = (TextView) convertView.findViewById(R.id.contact_case_name);
                holder.skillType = (TextView) convertView.findViewById(R.id.contact_case_skill);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();
            // 原始的消息内容;
            String originalContent = messageBody.getContent();
            JSONObject jsonObject = parseContent(originalContent);
            String s = jsonObject.getString("serveInfo");
            // The nested service object is parsed with the same special-key setting as
            // parseContent; when it gives null, the skill text is left unchanged, which on a
            // recycled row may still show the last message's skill.
            JobInfo info = JSONObject.parseObject(s, JobInfo.class, Feature.DisableSpecialKeyDetect);
            holder.name.setText(jsonObject.getString("name"));
            if (info != null) {
                holder.skillType.setText(info.getSkillName());
            }
            // If the shared user info has not been loaded, it is read from UserInfoUtils and
            // stored back into Values.userInfo for later calls.
            if (Values.userInfo == null) {
                Values.userInfo = UserInfoUtils.getUserInfo(FreeLancerApplication.getContext());
            }
            // Role "0" titles the card 对方的服务 (the other party's service); any other role gives
            // 我的服务 (my service). The job card below uses the reverse mapping for 我的需求 and 对方的需求.
            if (Values.userInfo.getResult().getRole().equals("0")) {
                holder.titleBar.setText("对方的服务");
            } else {
                holder.titleBar.setText("我的服务");
            }
            // Read status 1 shows the checked mark and 0 hides it; any other value leaves the
            // visibility that the reused row already had.
            if (message.getMsgReadStatus() == 1) {
                holder.checked.setVisibility(View.VISIBLE);
            } else if (message.getMsgReadStatus() == 0) {
                holder.checked.setVisibility(View.GONE);
            }


            view = convertView;
            /**
             * 任务
             */
        } else if (viewType == typeJob) {
            final ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = View.inflate(fragment.getActivity(), R.layout.im_contact_item_job, null);
                holder.titleBar = (TextView) convertView.findViewById(R.id.contact_job_titlebar);
                holder.checked = (LinearLayout) convertView.findViewById(R.id.contact_job_checked);
                holder.title = (TextView) convertView.findViewById(R.id.contact_job_title);
                holder.price = (TextView) convertView.findViewById(R.id.contact_job_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();
            // 自定义内容
            String originalContent = messageBody.getContent();
            JSONObject jsonObject = parseContent(originalContent);
            // Title and price come from the top-level copies that sendJob wrote, not from the
            // nested job object.
            holder.title.setText(jsonObject.getString("title"));
            holder.price.setText(jsonObject.getString("price"));
            // Both branches apply the same role mapping; the else branch first loads the user info
            // into Values.userInfo.
            if (Values.userInfo != null) {
                if (Values.userInfo.getResult().getRole().equals("0")) {
                    holder.titleBar.setText("我的需求");
                } else {
                    holder.titleBar.setText("对方的需求");
                }
            } else {
                Values.userInfo = UserInfoUtils.getUserInfo(FreeLancerApplication.getContext());
                if (Values.userInfo.getResult().getRole().equals("0")) {
                    holder.titleBar.setText("我的需求");
                } else {
                    holder.titleBar.setText("对方的需求");
                }
            }
            // Same read-status handling as the service card: only 1 and 0 change the checked mark.
            if (message.getMsgReadStatus() == 1) {
                holder.checked.setVisibility(View.VISIBLE);
            } else if (message.getMsgReadStatus() == 0) {
                holder.checked.setVisibility(View.GONE);
            }
            view = convertView;
        } else {
            // View types outside 0 to 2 are rendered by the superclass.
            view = super.getCustomView(fragment, message, convertView,
                    viewType, headLoadHelper);
        }
        return view;
    }

}
