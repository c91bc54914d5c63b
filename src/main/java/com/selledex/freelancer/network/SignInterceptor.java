/*
 * Adds to every request a sign header, computed by MD5Utils from the URL path joined to a fixed
 * suffix, and a fixed User-Agent.
 */
package com.selledex.freelancer.network;

import com.selledex.freelancer.utils.MD5Utils;

import java.io.IOException;
import java.net.URI;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class SignInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		HttpUrl httpUrl = originalRequest.url();
		URI uri = httpUrl.uri();
		// Only the path is signed, so query strings and bodies do not change the signature; two
		// calls to SMS_CODE with different parameters carry the same sign.
		String path = uri.getPath();
		String sign = MD5Utils.MD5(path + "::SIGN_SALT_PLACEHOLDER");
		Request request = originalRequest.newBuilder()
				.addHeader("sign",sign)
				.addHeader("User-Agent","freelancer")
				.build();
		return chain.proceed(request);
	}
}
