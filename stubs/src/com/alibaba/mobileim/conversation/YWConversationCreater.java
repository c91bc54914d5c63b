// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public interface YWConversationCreater {

    /**
     * The user's conversation with the contact, made if there is none.
     */
    YWConversation createConversationIfNotExist(IYWContact contact);
}
