// Stand-in for the qiniu upload SDK: the served jar can't be pointed at this machine, so uploads go to the stub server.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stands in for the qiniu SDK's UpCompletionHandler: told on the main thread when an upload ends.
 */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
