// Stand-in for the qiniu upload SDK: the served jar can't be pointed at this machine, so uploads go to the stub server.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.selledex.freelancer.network.Api;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Stands in for the qiniu SDK's UploadManager, whose upload host can't be pointed at this machine: it
 * posts the bytes to the app's server (Api.BASE_URL + "/files/" + key, the token as
 * "Authorization: UpToken ..."), which keeps them and serves them back by key, and tells the
 * completion handler on the main thread with the server's {key, hash}.
 */
public final class UploadManager {

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        try {
            put(Files.readAllBytes(file.toPath()), key, token, handler, options);
        } catch (IOException e) {
            finish(handler, key, new ResponseInfo(-3, null, e.toString()));
        }
    }

    public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish(handler, key, send(data, key, token, options));
            }
        }, "upload " + key).start();
    }

    private static ResponseInfo send(byte[] data, String key, String token, UploadOptions options) {
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            return new ResponseInfo(-2, null, "cancelled by user");
        }
        try {
            progress(options, key, 0);
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(Api.BASE_URL + "/files/" + URLEncoder.encode(key, "UTF-8")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "UpToken " + token);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int status = connection.getResponseCode();
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            if (status != HttpURLConnection.HTTP_OK) {
                return new ResponseInfo(status, null, body.toString("UTF-8"));
            }
            progress(options, key, 1);
            return new ResponseInfo(status, new JSONObject(body.toString("UTF-8")), null);
        } catch (Exception e) {
            return new ResponseInfo(-1, null, e.toString());
        }
    }

    private static void progress(UploadOptions options, String key, double percent) {
        if (options != null && options.progressHandler != null) {
            options.progressHandler.progress(key, percent);
        }
    }

    private static void finish(final UpCompletionHandler handler, final String key, final ResponseInfo info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, info.response);
            }
        });
    }
}
