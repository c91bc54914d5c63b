// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.ui;

/**
 * The conversation list as its advice sees it.
 */
public interface IYWConversationFragment {

    /**
     * Reloads the conversations and redraws the list.
     */
    void refreshAdapter();
}
