/*
 * Enum singleton that keeps a list of live activities; the list is created on first use.
 */
package com.selledex.freelancer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的activity：BaseActivity在onCreate时加入，在onDestroy时移除
 */
public enum ActivityCollector {
    INSTANCE;

    private List<Activity> activities;

    public void init() {
        // addActivity and removeActivity call init themselves, so callers need no separate init
        // call.
        if (activities == null) {
            activities = new ArrayList<>();
        }
    }

    public void addActivity(Activity activity) {
        init();
        // The contains check keeps an activity from being listed twice if it is added again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        init();
        activities.remove(activity);
    }
}
