// Stand-in for ShareSDK (cn.sharesdk), a WeChat sign-in and share service that no registry serves.
// The WeChat of this machine is a setting, read from Java system properties:
//   sharesdk.wechat.userId, sharesdk.wechat.nickname, sharesdk.wechat.gender, sharesdk.wechat.icon:
//     the WeChat user that signs in; without userId WeChat is not available, and showUser and
//     share answer onError;
//   sharesdk.wechat.cancel=true: the user backs out, and showUser and share answer onCancel.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * One sharing platform. showUser authorizes and reads the user's profile into getDb(); share
 * sends ShareParams. Each answers the listener on the main thread.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final String PROPERTY = "sharesdk.wechat.";

    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    public Platform(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        db = new PlatformDb(app, getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the WeChat client can be reached; the stand-in's answer comes through the listener. */
    public boolean isClientValid() {
        return true;
    }

    /** Whether a user is authorized on this platform. */
    public boolean isValid() {
        return !TextUtils.isEmpty(db.getUserId());
    }

    public boolean isAuthValid() {
        return isValid();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** SSO or web authorization: the stand-in has only the one way, so the choice changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    /** Authorizes the WeChat user of this machine and answers with that user's profile. */
    public void showUser(String account) {
        if (answeredOtherwise(ACTION_USER_INFOR)) {
            return;
        }
        String userId = System.getProperty(PROPERTY + "userId");
        String nickname = System.getProperty(PROPERTY + "nickname");
        String gender = System.getProperty(PROPERTY + "gender");
        String icon = System.getProperty(PROPERTY + "icon");
        db.putUser(userId, nickname, gender, icon);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("userId", userId);
        profile.put("nickname", nickname);
        profile.put("gender", gender);
        profile.put("icon", icon);
        complete(ACTION_USER_INFOR, profile);
    }

    public void share(ShareParams params) {
        if (answeredOtherwise(ACTION_SHARE)) {
            return;
        }
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Answers onCancel or onError when the setting asks for it; false when the action goes on. */
    private boolean answeredOtherwise(final int action) {
        if (Boolean.parseBoolean(System.getProperty(PROPERTY + "cancel"))) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCancel(Platform.this, action);
                    }
                }
            });
            return true;
        }
        if (TextUtils.isEmpty(System.getProperty(PROPERTY + "userId"))) {
            final Throwable error = new IllegalStateException("WeChat is not available here: set "
                    + PROPERTY + "userId to the WeChat user of this machine");
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(Platform.this, action, error);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** What share sends. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
