// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Advice on the IM service's settings.
 */
public class YWSDKGlobalConfig {

    public YWSDKGlobalConfig(Pointcut pointcut) {
    }

    /**
     * When true, a message read by its receiver shows as read to its sender.
     */
    public boolean enableMsgReadStatus() {
        return false;
    }

    /**
     * Seconds between two updates of a contact's profile; the stand-in keeps no profiles.
     */
    public long getReadyProfileReUpdateTimeGap() {
        return 0;
    }
}
