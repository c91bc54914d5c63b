// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
