// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

/**
 * Opens FeedbackActivity, a plain screen that keeps the user's feedback on this device. The app
 * key names the maker's cloud project and is not needed here.
 */
public class FeedbackAPI {

    private static Application application;

    public static void init(Application application, String appKey) {
        FeedbackAPI.application = application;
    }

    public static void openFeedbackActivity() {
        if (application == null) {
            throw new IllegalStateException("FeedbackAPI.init has not been called");
        }
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
