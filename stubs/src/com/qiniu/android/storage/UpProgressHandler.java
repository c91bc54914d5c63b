// Stand-in for the qiniu upload SDK: the served jar can't be pointed at this machine, so uploads go to the stub server.
package com.qiniu.android.storage;

/**
 * Stands in for the qiniu SDK's UpProgressHandler: the share of an upload sent, 0 to 1.
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
