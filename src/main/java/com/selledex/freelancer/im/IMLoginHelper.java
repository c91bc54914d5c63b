/*
 * Keeps one process-wide IM kit for the signed-in user and signs that user in to IM. Each call to
 * getIMKit fetches the kit again for the IM id in Values.userInfo. initIMKit replaces the stored
 * kit only when the SDK returns a different instance, and then registers the profile callback
 * again. initIMKit must run, through IMLogin or a getIMKit call with a valid id, before
 * setMessageLifeCycleListener, because that method uses mIMKit directly.
 */
package com.selledex.freelancer.im;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.selledex.freelancer.network.Values;

/**
 * 功能：创建并持有当前用户的IM Kit，登录IM
 */
public class IMLoginHelper {

    public static final String APP_KEY = "YOUR_IM_APP_KEY";

    private static IMLoginHelper instance = new IMLoginHelper();

    private YWIMKit mIMKit;

    public static IMLoginHelper getInstance() {
        return instance;
    }

    /**
     * Sets up the SDK with the same APP_KEY that initIMKit passes when it fetches kits.
     */
    public void initSDK(Application application) {
        YWAPI.init(application, APP_KEY);
    }

    /**
     * The kit of the signed-in user's IM id. A new sign-in or a role switch changes that id, and
     * the kit follows it.
     */
    public YWIMKit getIMKit() {
        // With no signed-in user or no IM id, the last kit is returned unchanged, which is null if
        // none was ever fetched.
        if (Values.userInfo != null && Values.userInfo.getResult() != null
                && !TextUtils.isEmpty(Values.userInfo.getResult().getImID())) {
            initIMKit(Values.userInfo.getResult().getImID());
        }
        return mIMKit;
    }

    //取得该用户的Kit，新的Kit注册头像点击事件
    private void initIMKit(String userId) {
        YWIMKit imKit = YWAPI.getIMKitInstance(userId, APP_KEY);
        // This is an identity comparison, so the profile callback is registered again only when
        // the SDK returns a different kit object, for example after the IM id changes.
        if (imKit != mIMKit) {
            mIMKit = imKit;
            IMUserProfileSampleHelper.initProfileCallback();
        }
    }

    //登录IM
    public void IMLogin(String userId, String password, IWxCallback callback) {
        initIMKit(userId);
        // The saved message-quiet choice applies from sign-in on.
        new IMNotificationHelper(null).setNeedQuiet(Values.userInfo.getResult().isNeedQuiet());
        // The login result arrives later through callback, not as a return value.
        mIMKit.getLoginService().login(userId, password, callback);
    }

    //发送消息后保存最近联系人
    public void setMessageLifeCycleListener() {
        mIMKit.getConversationService().setMessageLifeCycleListener(new IYWMessageLifeCycleListener() {
            @Override
            public void onMessageLifeFinishSend(YWMessage message) {
                // Runs after each message finishes sending; the message itself is not passed to
                // IMUtils.
                IMUtils.putRecentContactToDB();
            }
        });
    }
}
