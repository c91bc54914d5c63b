/*
 * Process-wide static store. It holds a fixed platform name, device and version values computed
 * once when the class loads, and mutable holders for the current user, job list, service and
 * advantage data, which any code can read and write.
 */
package com.selledex.freelancer.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.AdvantageData;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.ServiceResult;
import com.selledex.freelancer.utils.AppInfoUtils;
import com.selledex.freelancer.utils.UUIDUtils;

public class Values {
    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";
    static final String PLATFORM = "Android";
    /**
     * This field and the two below are package-private and are set once in the static block.
     */
    static final String DEVICE_UUID;
    static final String SDK_VERSION;
    static final String API_VERSION;
    public static Login userInfo;
    public static JobList jobList;
    public static ServiceResult myService;
    public static AdvantageData advantageInfo;
    @SuppressLint("StaticFieldLeak")
    private static Context context = FreeLancerApplication.getContext();
    public static Fragment chattingContext;

    static {
        // Computed once per process, so the value stays fixed until the app restarts.
        DEVICE_UUID = UUIDUtils.getUUid(context);
        SDK_VERSION = AppInfoUtils.getSdkVersion();
        API_VERSION = AppInfoUtils.getAppVersion(context);
    }
}
