// Stand-in for the qiniu upload SDK: the served jar can't be pointed at this machine, so uploads go to the stub server.
package com.qiniu.android.storage;

/**
 * Stands in for the qiniu SDK's UpCancellationSignal: asked before an upload is sent.
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
