// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.ui.YWChattingActivity;
import com.alibaba.mobileim.ui.YWConversationFragment;

/**
 * One user's IM: sign-in, conversations, contacts, and the screens that show them.
 */
public class YWIMKit {

    private final String userId;
    private final String appKey;
    private final YWIMCore imCore = new YWIMCore();
    private final YWConversationManager conversationService;
    private final YWContactManager contactService = new YWContactManager();
    private boolean loggedIn;

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(String loginUserId, String password, IWxCallback callback) {
            // The password is ignored. Signing in succeeds for this kit's own user id with no
            // check, unlike the real SDK, which signs in against its server.
            if (!userId.equals(loginUserId)) {
                callback.onError(-1, "this kit belongs to " + userId);
                return;
            }
            loggedIn = true;
            callback.onSuccess();
        }

        @Override
        public void logout(IWxCallback callback) {
            loggedIn = false;
            callback.onSuccess();
        }
    };

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        conversationService = new YWConversationManager(this);
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /**
     * Opens the chat of this kit's user with the peer.
     */
    public Intent getChattingActivityIntent(String peerUserId, String peerAppKey) {
        Intent intent = new Intent(YWAPI.getApplication(), YWChattingActivity.class);
        intent.putExtra(YWChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(YWChattingActivity.EXTRA_TARGET_ID, peerUserId);
        intent.putExtra(YWChattingActivity.EXTRA_APP_KEY, peerAppKey);
        return intent;
    }

    /**
     * The conversation list of this kit's user.
     */
    public Fragment getConversationFragment() {
        return YWConversationFragment.newInstance(userId, appKey);
    }
}
