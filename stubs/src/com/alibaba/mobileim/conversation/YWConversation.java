// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's conversation with a peer: its messages in the order they came, the unread count and
 * the pinned flag.
 */
public class YWConversation {

    private final YWConversationManager manager;
    private final String conversationId;
    private final YWP2PConversationBody conversationBody;
    private final long createdTime = System.currentTimeMillis();
    final List<YWMessage> messages = new ArrayList<>();
    int unreadCount;
    boolean top;

    private final MessageSender messageSender = new MessageSender();
    private final MessageLoader messageLoader = new MessageLoader();

    YWConversation(YWConversationManager manager, String conversationId, IYWContact contact) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.conversationBody = new YWP2PConversationBody(contact);
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWP2PConversationBody getConversationBody() {
        return conversationBody;
    }

    public YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getLatestContent() {
        YWMessage message = getLastestMessage();
        return message == null ? "" : message.getMessageBody().getSummary();
    }

    public long getLatestTimeInMillisecond() {
        YWMessage message = getLastestMessage();
        return message == null ? createdTime : message.getTimeInMillisecond();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * Clears the unread count and marks the peer's messages read.
     */
    public void markRead() {
        manager.markRead(this);
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public MessageLoader getMessageLoader() {
        return messageLoader;
    }

    public class MessageSender {

        /**
         * Delivers the message to the peer at once, so the timeout is never reached. The callback
         * may be null.
         */
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            manager.send(YWConversation.this, message, callback);
        }
    }

    public class MessageLoader {

        public List<YWMessage> getLoadedMessages() {
            return new ArrayList<>(messages);
        }

        /**
         * Deletes the message from this side of the conversation only.
         */
        public void deleteMessage(YWMessage message) {
            if (messages.remove(message)) {
                manager.notifyChanged();
            }
        }
    }
}
