// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {

    private static final int TEXT = 0;
    private static final int CUSTOM = 66;

    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        return new YWMessage(TEXT, body);
    }

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(CUSTOM, body);
    }
}
