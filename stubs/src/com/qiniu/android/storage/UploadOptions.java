// Stand-in for the qiniu upload SDK: the served jar can't be pointed at this machine, so uploads go to the stub server.
package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stands in for the qiniu SDK's UploadOptions: the progress and cancellation callbacks of an upload
 * (params, mimeType and checkCrc are kept but not used by the stand-in).
 */
public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
