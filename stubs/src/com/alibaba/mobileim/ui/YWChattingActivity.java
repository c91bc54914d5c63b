// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.utility.IMUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of a kit's user with a peer (extras EXTRA_USER_ID, EXTRA_TARGET_ID, EXTRA_APP_KEY), its
 * views made in code.
 */
public class YWChattingActivity extends FragmentActivity {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_APP_KEY = "appKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChattingFragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    static TextView label(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(context, 12), dp(context, 12), dp(context, 12), dp(context, 12));
        return view;
    }

    /**
     * The chatting page. The advice bound at the chatting pointcuts gives its title, background,
     * message bubbles, head and custom message views, and takes the clicks on messages; a tap on
     * a head goes to the contact service's head-click listener. Messages of the peer are marked
     * read while the page shows.
     */
    public static class ChattingFragment extends Fragment implements IYWConversationListener {

        private final List<YWMessage> messages = new ArrayList<>();
        private final YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper();
        private YWIMKit kit;
        private YWConversation conversation;
        private IMChattingPageUI ui;
        private IMChattingPageOperateion operation;
        private boolean showReadStatus;
        private BaseAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = getArguments();
            kit = YWAPI.getIMKitInstance(args.getString(EXTRA_USER_ID), args.getString(EXTRA_APP_KEY));
            conversation = kit.getConversationService().getConversationCreater()
                    .createConversationIfNotExist(YWContactFactory.createAPPContact(args.getString(EXTRA_TARGET_ID), args.getString(EXTRA_APP_KEY)));
            ui = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
            operation = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);
            showReadStatus = AdviceBinder.createAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfig.class).enableMsgReadStatus();
            Context context = getActivity();

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(ui.getChattingBackgroundResId());
            View title = ui.getCustomTitleView(this, context, inflater, conversation);
            root.addView(title != null ? title : label(context, conversation.getConversationBody().getContact().getUserId()),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ListView listView = new ListView(context);
            listView.setDivider(null);
            listView.setStackFromBottom(true);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            LinearLayout inputBar = new LinearLayout(context);
            final EditText input = new EditText(context);
            Button send = new Button(context);
            send.setText("发送");
            inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            inputBar.addView(send);
            root.addView(inputBar);
            // Only plain text can be sent from this stub's input bar, unlike the kit's own
            // chatting page, which also offers images, voice and expressions.
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = input.getText().toString();
                    if (text.trim().length() > 0) {
                        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120L, null);
                        input.setText("");
                    }
                }
            });

            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
            kit.getConversationService().addConversationListener(this);
            onItemUpdated();
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            conversation.markRead();
        }

        @Override
        public void onDestroyView() {
            kit.getConversationService().removeConversationListener(this);
            super.onDestroyView();
        }

        @Override
        public void onItemUpdated() {
            messages.clear();
            messages.addAll(conversation.getMessageLoader().getLoadedMessages());
            adapter.notifyDataSetChanged();
            if (isResumed()) {
                conversation.markRead();
            }
        }

        private void setTextColor(TextView view, boolean isMySend, int type) {
            int color = ui.getCustomTextColor(conversation, isMySend, type);
            if (color != 0) {
                view.setTextColor(ContextCompat.getColor(view.getContext(), color));
            }
        }

        private class Row {
            final LinearLayout root;
            final LinearLayout line;
            final ImageView head;
            final FrameLayout bubble;
            final TextView hint;
            View content;

            Row(Context context) {
                root = new LinearLayout(context);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(dp(context, 8), dp(context, 6), dp(context, 8), dp(context, 6));
                line = new LinearLayout(context);
                head = new ImageView(context);
                head.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bubble = new FrameLayout(context);
                bubble.setPadding(dp(context, 10), dp(context, 8), dp(context, 10), dp(context, 8));
                hint = new TextView(context);
                hint.setTextSize(11);
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                root.setTag(this);
            }
        }

        private class MessageAdapter extends BaseAdapter {

            private final int customTypes = operation.getCustomViewTypeCount();

            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return customTypes + 1;
            }

            @Override
            public int getItemViewType(int position) {
                int type = operation.getCustomViewType(messages.get(position));
                return type >= 0 ? type : customTypes;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final YWMessage message = messages.get(position);
                final boolean isMySend = kit.getUserId().equals(message.getAuthorUserId());
                int viewType = getItemViewType(position);
                Context context = parent.getContext();
                Row row = convertView == null ? new Row(context) : (Row) convertView.getTag();

                View content = operation.getCustomView(ChattingFragment.this, message, row.content, viewType, headLoadHelper);
                if (content != row.content) {
                    row.bubble.removeAllViews();
                    row.bubble.addView(content);
                    row.content = content;
                }
                if (viewType == customTypes && content instanceof TextView) {
                    setTextColor((TextView) content, isMySend, 0);
                }
                row.bubble.setBackgroundResource(ui.getMsgBackgroundResId(conversation, message, isMySend));
                row.head.setImageResource(ui.getDefaultHeadImageResId());

                // The sender's messages stand on the right, head last. The line wraps its content, and
                // the bubble's weight shrinks it to leave the head its room when the content is wider.
                int gravity = isMySend ? Gravity.END : Gravity.START;
                row.line.removeAllViews();
                ((LinearLayout.LayoutParams) row.line.getLayoutParams()).gravity = gravity;
                LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40));
                LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                bubbleParams.setMargins(dp(context, 8), 0, dp(context, 8), 0);
                if (isMySend) {
                    row.line.addView(row.bubble, bubbleParams);
                    row.line.addView(row.head, headParams);
                } else {
                    row.line.addView(row.head, headParams);
                    row.line.addView(row.bubble, bubbleParams);
                }

                String hint = IMUtil.getFormatTime(message.getTimeInMillisecond(), kit.getIMCore().getServerTime());
                if (isMySend && showReadStatus) {
                    hint += message.getMsgReadStatus() == 1 ? " 已读" : " 未读";
                }
                row.hint.setText(hint);
                row.hint.setGravity(gravity);
                setTextColor(row.hint, isMySend, 1);

                row.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operation.onMessageClick(ChattingFragment.this, message);
                    }
                });
                row.bubble.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return operation.onMessageLongClick(ChattingFragment.this, message);
                    }
                });
                row.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IYWContactHeadClickListener listener = kit.getContactService().getContactHeadClickListener();
                        if (listener != null) {
                            IYWContact peer = conversation.getConversationBody().getContact();
                            listener.onUserHeadClick(ChattingFragment.this, conversation, message.getAuthorUserId(),
                                    isMySend ? kit.getAppKey() : peer.getAppKey(), false);
                        }
                    }
                });
                return row.root;
            }
        }
    }
}
