/*
 * Initializes the IM SDK only in the app's main process, registering the custom list UI before the
 * kit itself is initialized.
 */
package com.selledex.freelancer.im;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

public class IMInitHelper {

    public static void initYWSDK(Application application) {
        if (SysUtil.isMainProcess()) {

            /**
             * 在初始化IMKit之前注册自定义会话列表页面的UI
             */
            IMUIHelper.initIMUI();

            //初始化
            IMLoginHelper.getInstance().initSDK(application);
        }
    }
}
