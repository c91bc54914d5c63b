// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/**
 * Process checks. The stand-in runs no service process of its own: the app's main process is the
 * only one.
 */
public class SysUtil {

    public static void setApplication(Application application) {
        // Nothing to keep: the kit gets the application from YWAPI.init.
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
