// Stand-in for the picture picker's Utils (com.yalantis.ucrop, not served by any registry),
// written from the first commit's PictureConfig.
package com.yalantis.ucrop.util;

import android.os.SystemClock;

public class Utils {
    private static final long DOUBLE_CLICK_MILLIS = 500;
    private static long lastClickTime = -1;

    /**
     * True when the previous call was less than half a second ago (on the uptime clock); the
     * first call is never a double click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime >= 0 && now - lastClickTime < DOUBLE_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }
}
