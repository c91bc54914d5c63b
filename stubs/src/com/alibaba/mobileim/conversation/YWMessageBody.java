// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

/**
 * A message's content, and the summary shown where the content is not drawn (a text message's
 * summary is its text).
 */
public class YWMessageBody {

    private String content;
    private String summary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary != null ? summary : content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
