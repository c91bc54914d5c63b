// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

import java.util.List;

/**
 * A user's conversations.
 */
public interface IYWConversationService {

    /**
     * Pinned conversations first, then the latest first.
     */
    List<YWConversation> getConversationList();

    YWConversation getConversationByUserId(String userId);

    YWConversation getConversationByConversationId(String conversationId);

    YWConversationCreater getConversationCreater();

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);

    void deleteConversation(YWConversation conversation);

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);

    void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);
}
