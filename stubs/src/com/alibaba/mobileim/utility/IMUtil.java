// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IMUtil {

    /**
     * A time of the same day as serverTime shows as "HH:mm", one of the same year as "MM-dd", any
     * other as "yyyy-MM-dd".
     */
    public static String getFormatTime(long time, long serverTime) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(serverTime);
        String pattern = "yyyy-MM-dd";
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
