// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM service of this process. It keeps one kit per user id, and each kit holds that user's
 * conversations: a message sent to a user is delivered to that user's kit, made on first use.
 */
public class YWAPI {

    private static Application application;
    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static synchronized void init(Application app, String appKey) {
        // A new application starts an empty service.
        if (application != app) {
            kits.clear();
        }
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(userId, kit);
        }
        return kit;
    }
}
