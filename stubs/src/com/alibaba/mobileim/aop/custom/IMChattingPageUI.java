// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Advice on the look of the chatting page. The defaults (null or 0) keep the kit's own look.
 */
public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    /**
     * The drawable behind a message.
     */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMySend) {
        return 0;
    }

    public int getDefaultHeadImageResId() {
        return 0;
    }

    /**
     * A colour resource for the text of a given type: 0 is a message's text, 1 the time and read
     * status under it.
     */
    public int getCustomTextColor(YWConversation conversation, boolean isMySend, int type) {
        return 0;
    }

    /**
     * For image messages, which the stand-in's chat does not send.
     */
    public boolean needRoundChattingImage() {
        return false;
    }

    public float getRoundRadiusDps() {
        return 0f;
    }
}
