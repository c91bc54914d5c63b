/*
 * Attaches the stored user's token and id as headers. It reads UserInfoUtils on every request, so
 * a change to the stored user takes effect on the next call.
 */
package com.selledex.freelancer.network;

import android.text.TextUtils;

import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.utils.UserInfoUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class TokenInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Login userInfo = UserInfoUtils.getUserInfo(FreeLancerApplication.getContext());
		String token;
		String userId;
		// With no stored user the request goes out unchanged.
		if (userInfo != null) {
            token = userInfo.getToken();
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder()
                        .addHeader("token", token)
                        .build();
            }

            // Requires getResult() to be non-null whenever a stored user exists, since its id is
            // read without a check.
            userId = userInfo.getResult().getID();
            // The id header is independent of the token, so either may be sent without the other.
            if (!TextUtils.isEmpty(userId)) {
                request = request.newBuilder()
                        .addHeader("userid", userId)
                        .build();
            }
        }
		return chain.proceed(request);
	}
}
