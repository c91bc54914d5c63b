/*
 * Provides one lazily created global configuration for the IM SDK that turns on message read
 * status and sets the time gap between profile updates.
 */
package com.selledex.freelancer.im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class YWIMSDKGlobalConfig extends YWSDKGlobalConfig {

    public YWIMSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * volatile lets threads that pass the unsynchronized null check see a fully built instance;
     * the second check inside the lock keeps a second instance from being made.
     */
    public static volatile YWIMSDKGlobalConfig mInstance = null;

    public static YWIMSDKGlobalConfig getInstance() {
        if (mInstance == null) {
            synchronized (YWIMSDKGlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new YWIMSDKGlobalConfig(null);
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean enableMsgReadStatus() {
        return true;//消息送达读取需求
    }

    @Override
    public long getReadyProfileReUpdateTimeGap() {
        //两次更新接口的调用时间间隔
        return 86400;
    }
}
