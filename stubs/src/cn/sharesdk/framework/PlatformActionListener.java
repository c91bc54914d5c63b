// Stand-in for ShareSDK (cn.sharesdk), a WeChat sign-in and share service that no registry serves.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of Platform.showUser and Platform.share on the main thread; action is
 * Platform.ACTION_USER_INFOR or Platform.ACTION_SHARE.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
