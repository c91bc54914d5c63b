package com.selledex.freelancer.im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * 功能：消息通知，设置中关闭消息提醒后静音
 */
public class IMNotificationHelper extends IMNotification {

    /**
     * Shared by every instance: the kit makes its own, and SettingsActivity sets it through
     * another.
     */
    private static boolean needQuiet = false;

    public IMNotificationHelper(Pointcut pointcut) {
        super(pointcut);
    }

    public void setNeedQuiet(boolean needQuiet) {
        IMNotificationHelper.needQuiet = needQuiet;
    }

    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return needQuiet;
    }
}
