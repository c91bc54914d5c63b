// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

/**
 * Told when a message of the user has been sent.
 */
public interface IYWMessageLifeCycleListener {

    void onMessageLifeFinishSend(YWMessage message);
}
