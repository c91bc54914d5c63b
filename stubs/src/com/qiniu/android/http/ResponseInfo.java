// Stand-in for the qiniu upload SDK: the served jar can't be pointed at this machine, so uploads go to the stub server.
package com.qiniu.android.http;

import org.json.JSONObject;

/**
 * Stands in for the qiniu SDK's ResponseInfo (the SDK's upload host can't be set, see UploadManager):
 * the answer to one upload, with the members the app reads.
 */
public final class ResponseInfo {
    public final int statusCode;
    public final JSONObject response;
    public final String error;

    public ResponseInfo(int statusCode, JSONObject response, String error) {
        this.statusCode = statusCode;
        this.response = response;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null && response != null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo statusCode:" + statusCode + ", error:" + error + ", response:" + response + "}";
    }
}
