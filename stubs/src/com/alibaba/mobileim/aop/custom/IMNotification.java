// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Advice on the notification of a received message.
 */
public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    /**
     * True leaves the message without a notification.
     */
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }
}
