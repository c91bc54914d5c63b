// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;

/**
 * Advice on the look of the conversation list. The defaults keep the kit's own look.
 */
public class IMConversationListUI {

    public IMConversationListUI(Pointcut pointcut) {
    }

    /**
     * Null keeps the kit's title.
     */
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    /**
     * 0 keeps the kit's background.
     */
    public int getCustomBackgroundResId() {
        return 0;
    }

    public boolean getPullToRefreshEnabled() {
        return false;
    }

    /**
     * The stand-in's list has no search.
     */
    public boolean enableSearchConversations(Fragment fragment) {
        return false;
    }

    /**
     * Null keeps the kit's empty view.
     */
    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    /**
     * Custom item types are numbered from 0 below this count.
     */
    public int getCustomItemViewTypeCount() {
        return 0;
    }

    /**
     * -1 for an item that the kit draws.
     */
    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    /**
     * The kit's item: the peer id, the latest content and the unread count.
     */
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
                                  YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        String unread = conversation.getUnreadCount() > 0 ? " (" + conversation.getUnreadCount() + ")" : "";
        view.setText(conversation.getConversationBody().getContact().getUserId() + unread + "\n" + conversation.getLatestContent());
        return view;
    }

    public void onResume(Fragment fragment) {
    }

    /**
     * Called once the list has been made.
     */
    public void onInitFinished(IYWConversationFragment fragment) {
    }
}
