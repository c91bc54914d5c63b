/*
 * Rewrites the three password headers of an outgoing request with the values returned by
 * MD5Utils.MD5, so callers set the plain values and do not hash them. Each header is handled on
 * its own and is rewritten only when the returned digest is non-empty.
 */
package com.selledex.freelancer.network;

import android.text.TextUtils;

import com.selledex.freelancer.utils.MD5Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PassInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String pass = originRequest.header(Keys.PASS);
        String confirmPass = originRequest.header(Keys.CONFIRM_PASS);
        String comformPass = originRequest.header(Keys.COMFORM_PASS);
        // All three digests are computed from the original header values before any rewrite takes
        // place.
        String md5Pass = MD5Utils.MD5(pass);
        String md5ConfirmPass = MD5Utils.MD5(confirmPass);
        String md5ComFormPass = MD5Utils.MD5(comformPass);
        if (!TextUtils.isEmpty(md5Pass)) {
            // header() replaces rather than appends, so the plain value is not sent next to its
            // digest.
            originRequest = originRequest.newBuilder()
                    .header(Keys.PASS, md5Pass)
                    .build();
        }
        if (!TextUtils.isEmpty(md5ConfirmPass)) {
            originRequest = originRequest.newBuilder()
                    .header(Keys.CONFIRM_PASS, md5ConfirmPass)
                    .build();
        }
        if (!TextUtils.isEmpty(md5ComFormPass)) {
            originRequest = originRequest.newBuilder()
                    .header(Keys.COMFORM_PASS, md5ComFormPass)
                    .build();
        }
        return chain.proceed(originRequest);
    }

}
