// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

/**
 * Advice on the chatting page's messages: custom message views and clicks. Returning true tells
 * the kit that a click is handled.
 */
public class IMChattingPageOperateion {

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    /**
     * For links in text messages, which the stand-in's chat does not detect.
     */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * Custom view types are numbered from 0 below this count.
     */
    public int getCustomViewTypeCount() {
        return 0;
    }

    /**
     * -1 for a message that the kit draws.
     */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    /**
     * The kit's view of a message: its summary as text.
     */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType,
                              YWContactHeadLoadHelper headLoadHelper) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(fragment.getActivity());
        view.setText(message.getMessageBody().getSummary());
        return view;
    }
}
