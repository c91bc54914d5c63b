// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of a kit's user, its views made in code. The advice bound at the
 * conversation pointcuts gives its title, background, empty view and items and takes its clicks;
 * a click that the advice leaves opens the chat. The list follows the user's conversations.
 */
public class YWConversationFragment extends Fragment implements IYWConversationFragment, IYWConversationListener {

    private static final String ARG_USER_ID = "userId";
    private static final String ARG_APP_KEY = "appKey";

    private final List<YWConversation> conversations = new ArrayList<>();
    private final YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper();
    private YWIMKit kit;
    private IMConversationListUI ui;
    private IMConversationListOperation operation;
    private BaseAdapter adapter;

    public static YWConversationFragment newInstance(String userId, String appKey) {
        YWConversationFragment fragment = new YWConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_APP_KEY, appKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kit = YWAPI.getIMKitInstance(getArguments().getString(ARG_USER_ID), getArguments().getString(ARG_APP_KEY));
        ui = AdviceBinder.createAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, IMConversationListUI.class);
        operation = AdviceBinder.createAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperation.class);
        Context context = getActivity();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(ui.getCustomBackgroundResId());
        View title = ui.getCustomConversationListTitle(this, context, inflater);
        root.addView(title != null ? title : YWChattingActivity.label(context, "消息"),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        final SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(context);
        ListView listView = new ListView(context);
        refreshLayout.addView(listView);
        refreshLayout.setEnabled(ui.getPullToRefreshEnabled());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAdapter();
                refreshLayout.setRefreshing(false);
            }
        });
        content.addView(refreshLayout);
        View emptyView = ui.getCustomEmptyViewInConversationUI(context);
        if (emptyView == null) {
            emptyView = YWChattingActivity.label(context, "暂无会话");
        }
        content.addView(emptyView);
        listView.setEmptyView(emptyView);

        final int customTypes = ui.getCustomItemViewTypeCount();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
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
                int type = ui.getCustomItemViewType(conversations.get(position));
                return type >= 0 ? type : customTypes;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return ui.getCustomItemView(YWConversationFragment.this, conversations.get(position), convertView,
                        getItemViewType(position), headLoadHelper, parent);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YWConversation conversation = conversations.get(position);
                if (!operation.onItemClick(YWConversationFragment.this, conversation)) {
                    IYWContact peer = conversation.getConversationBody().getContact();
                    startActivity(kit.getChattingActivityIntent(peer.getUserId(), peer.getAppKey()));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return operation.onConversationItemLongClick(YWConversationFragment.this, conversations.get(position));
            }
        });

        kit.getConversationService().addConversationListener(this);
        refreshAdapter();
        ui.onInitFinished(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ui.onResume(this);
    }

    @Override
    public void onDestroyView() {
        kit.getConversationService().removeConversationListener(this);
        super.onDestroyView();
    }

    @Override
    public void refreshAdapter() {
        conversations.clear();
        conversations.addAll(kit.getConversationService().getConversationList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated() {
        refreshAdapter();
    }
}
