package com.qiniu.android.storage;

/**
 * Stands in for the qiniu SDK's UpCancellationSignal: asked before an upload is sent.
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
