// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    /** A chat between two users, the only kind the stand-in holds. */
    P2P
}
