// Stand-in for ShareSDK (cn.sharesdk), a WeChat sign-in and share service that no registry serves.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * WeChat Moments: shares to the user's circle of friends.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
