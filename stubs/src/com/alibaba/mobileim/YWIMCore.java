// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim;

/**
 * The in-process IM service's clock: the server time is this machine's time.
 */
public class YWIMCore {

    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
