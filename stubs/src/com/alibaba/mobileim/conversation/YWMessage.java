// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

/**
 * A message. Sender and receiver hold the same object, so the read status set when the receiver
 * reads it is what the sender sees.
 */
public class YWMessage {

    private final int subType;
    private final YWMessageBody messageBody;
    private String authorUserId;
    private String conversationId;
    private long time;
    private int msgReadStatus;

    YWMessage(int subType, YWMessageBody messageBody) {
        this.subType = subType;
        this.messageBody = messageBody;
    }

    void setSent(String authorUserId, String conversationId, long time) {
        this.authorUserId = authorUserId;
        this.conversationId = conversationId;
        this.time = time;
    }

    void setMsgReadStatus(int msgReadStatus) {
        this.msgReadStatus = msgReadStatus;
    }

    /**
     * 0 for text, 66 for a custom message.
     */
    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    /**
     * The author's user id; all users here share one app.
     */
    public String getAuthorId() {
        return authorUserId;
    }

    /**
     * The same on both sides of the conversation.
     */
    public String getConversationId() {
        return conversationId;
    }

    public long getTimeInMillisecond() {
        return time;
    }

    /**
     * 1 once the receiver has read it, else 0.
     */
    public int getMsgReadStatus() {
        return msgReadStatus;
    }
}
