// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

/**
 * The body of a custom message: content of the sender's own format, drawn by the chatting page's
 * custom views.
 */
public class YWCustomMessageBody extends YWMessageBody {
}
