/*
 * Customizes the SDK's conversation list: title bar, white background, pull-to-refresh, no search,
 * and an empty-state view. getCustomItemViewType gives one-to-one conversations the single custom
 * type 0, and getCustomItemView draws those rows itself while passing every other type to the SDK.
 * Rows reuse a view holder stored in the view tag and take the contact's name and avatar from
 * DBHelper, keyed by the id before the first underscore. For messages this user sent last, a read
 * or unread badge is shown, and a red dot follows the unread count. onInitFinished fills the
 * database through IMUtils and keeps the fragment, so that onResume can refresh the list later.
 */
package com.selledex.freelancer.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;
import com.alibaba.mobileim.utility.IMUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMUser;

import java.lang.ref.WeakReference;

public class ConversationListUI extends IMConversationListUI {

    /**
     * Null until onInitFinished runs, so onResume before then does not refresh anything.
     */
    private IYWConversationFragment mConversationFragment;
    /**
     * A one-element array, so the count reported below is 1 and the only custom type is 0.
     */
    private final int[] viewTypeArray = {0};


    public ConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    //聊天列表页面的标题栏
    @Override
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return inflater.inflate(R.layout.im_conversation_list_title, new RelativeLayout(context), false);
    }

    @Override
    public int getCustomBackgroundResId() {
        return R.color.white;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    public boolean enableSearchConversations(Fragment fragment) {
        return false;
    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        // Inflated with no parent, so layout_* attributes on the layout's root element are
        // ignored.
        return LayoutInflater.from(context).inflate(R.layout.view_no_data_conversation_list, null);
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return viewTypeArray.length;
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.P2P) {
            // One-to-one conversations take custom type 0; all other types keep whatever the SDK
            // assigns.
            return viewTypeArray[0];
        }
        return super.getCustomItemViewType(conversation);
    }

    @Override
    public View getCustomItemView(final Fragment fragment, final YWConversation conversation, View view, int viewType, YWContactHeadLoadHelper headLoadHelper,
                                  ViewGroup parent) {
        //对单聊会话设置自定义的样式
        if (viewType == viewTypeArray[0]) {
            ConversationListItemViewHolder holder = null;
            // A fresh row is inflated and its child views are cached in a holder stored in the
            // tag. A recycled row reuses that holder instead of repeating the lookups.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
                holder = new ConversationListItemViewHolder();
                view = inflater.inflate(R.layout.im_conversation_list_item, parent, false);
                holder.avatar = (SimpleDraweeView) view.findViewById(R.id.conversation_list_avatar);
                holder.red_dot = (SimpleDraweeView) view.findViewById(R.id.conversation_list_red_dot);
                holder.name = (TextView) view.findViewById(R.id.conversation_list_name);
                holder.time = (TextView) view.findViewById(R.id.conversation_list_time);
                holder.read_or_not = (TextView) view.findViewById(R.id.conversation_list_read_or_not);
                holder.text = (TextView) view.findViewById(R.id.conversation_list_text);
                view.setTag(holder);
            } else {
                holder = (ConversationListItemViewHolder) view.getTag();
            }
            holder.text.setText(conversation.getLatestContent());
            // The last message time is formatted against the IM server's clock rather than the
            // device clock.
            holder.time.setText(IMUtil.getFormatTime(conversation.getLatestTimeInMillisecond(), IMLoginHelper.getInstance().getIMKit().getIMCore().getServerTime()));
            // Rows of type 0 are assigned to one-to-one conversations, so the body is cast to the
            // one-to-one type.
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            final String userId = conversationBody.getContact().getUserId();
            //始终从数据库获取用户的姓名和头像
            String newUid = userId.split("_")[0];
            IMUser imUser = DBHelper.getInstance().findIMUser(newUid);
            if (imUser != null) {
                if (!TextUtils.isEmpty(imUser.getName())) {
                    holder.name.setText(imUser.getName());
                } else {
                    holder.name.setText("自由聘");
                }
                // The avatar comes from the stored value, which is passed to
                // SimpleDraweeView.setImageURI.
                holder.avatar.setImageURI(imUser.getAvatar());
            } else {
                holder.name.setText("自由聘");
                // Clearing the avatar stops a recycled row from keeping the previous contact's
                // picture.
                holder.avatar.setImageURI((Uri) null);
            }
            // One Intent per bind, filled in at click time from the captured contact id.
            final Intent intent = new Intent();
            //点击头像跳转到详情页
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, "1024_boss" opens IMPositionDetailActivity with bossId "1024",
                    // and "1024_employ" opens PersonDetailActivity with userId "1024" and both
                    // flags false.
                    String temp = userId.split("_")[0];
                    if (userId.contains("boss")) {
                        intent.setClass(fragment.getActivity(), IMPositionDetailActivity.class);
                        intent.putExtra("bossId", temp);
                    } else if (userId.contains("employ")) {
                        intent.setClass(fragment.getActivity(), PersonDetailActivity.class);
                        intent.putExtra("showBottom", false);
                        intent.putExtra("extraDatas", false);
                        intent.putExtra("userId", temp);
                    } else {
                        // Ids with neither marker make the avatar click do nothing.
                        return;
                    }
                    fragment.getActivity().startActivity(intent);
                }
            });
            //已读和未读
            YWMessage message = conversation.getLastestMessage();
            if (message != null) {
                String authorId = message.getAuthorUserId();
                // The author is compared with this user's own id as built by IMUtils.addTagToID,
                // to tell sent messages from received ones.
                if (authorId.equals(IMUtils.addTagToID())) {
                    //自己发的消息
                    if (message.getMsgReadStatus() == 1) {
                        holder.read_or_not.setBackgroundResource(R.drawable.shape_round_have_read);
                        holder.read_or_not.setText("已读");
                        holder.read_or_not.setVisibility(View.VISIBLE);
                    } else if (message.getMsgReadStatus() == 0) {
                        holder.read_or_not.setBackgroundResource(R.drawable.shape_round_not_read);
                        holder.read_or_not.setText("未读");
                        holder.read_or_not.setVisibility(View.VISIBLE);
                    }
                } else {
                    //别人发的消息
                    holder.read_or_not.setVisibility(View.GONE);
                }
                // The red dot follows the unread count.
                if (conversation.getUnreadCount() == 0) {
                    // No unread messages hides the dot; one or more shows it.
                    holder.red_dot.setVisibility(View.GONE);
                } else {
                    holder.red_dot.setVisibility(View.VISIBLE);
                }
            } else {
                // With no last message there is no badge, but the red dot still follows the unread
                // count.
                holder.read_or_not.setVisibility(View.GONE);
                holder.red_dot.setVisibility(conversation.getUnreadCount() == 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            view = super.getCustomItemView(fragment, conversation, view, viewType, headLoadHelper, parent);
        }
        return view;
    }

    //返回页面时刷新列表
    @Override
    public void onResume(Fragment fragment) {
        super.onResume(fragment);
        // The refresh runs only once onInitFinished has stored the fragment.
        if (mConversationFragment != null) {
            mConversationFragment.refreshAdapter();
        }
    }

    //添加姓名和头像到数据库
    @Override
    public void onInitFinished(IYWConversationFragment fragment) {
        // Stores names and avatars before the refresh below, so the rows read up-to-date database
        // entries.
        IMUtils.putNameAndAvatarToDB();
        // The reference is dereferenced at once, so the field ends up holding the fragment itself.
        WeakReference<IYWConversationFragment> mConversationFragmentRef = new WeakReference<IYWConversationFragment>(fragment);
        mConversationFragment = mConversationFragmentRef.get();
        if (mConversationFragment != null) {
            mConversationFragment.refreshAdapter();
        }
    }

    /**
     * Per-row cache of child views, created once per inflated row and kept in the view's tag.
     */
    public class ConversationListItemViewHolder {
        SimpleDraweeView avatar;    //头像
        SimpleDraweeView red_dot;   //小红点
        TextView name;              //姓名
        TextView time;              //时间
        TextView text;              //内容
        TextView read_or_not;       //已读或未读

    }

}
