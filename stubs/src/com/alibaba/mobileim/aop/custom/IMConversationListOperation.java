// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Advice on the conversation list's clicks. Returning true tells the kit that the click is handled.
 */
public class IMConversationListOperation {

    public IMConversationListOperation(Pointcut pointcut) {
    }

    /**
     * Unhandled, a click opens the chat.
     */
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
