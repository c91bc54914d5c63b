/*
 * Enum singleton holding one shared OkHttp client. init must run before getOkHttpClient, which
 * returns null until then, and later init calls keep the existing client. Requests pass through
 * the signing, password and token interceptors in that order.
 */
package com.selledex.freelancer.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public enum OkHttp3Utils {
    INSTANCE;

    private OkHttpClient mOkHttpClient;

    public void init() {
        if (mOkHttpClient == null) {
            // Allows 10 seconds to connect and 30 seconds for each read and write.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new SignInterceptor())
                    .addInterceptor(new PassInterceptor())
                    .addInterceptor(new TokenInterceptor());
            mOkHttpClient = builder.build();
        }
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
