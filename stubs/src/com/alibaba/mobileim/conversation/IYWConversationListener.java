// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

/**
 * Told when a user's conversations or their messages change.
 */
public interface IYWConversationListener {

    void onItemUpdated();
}
