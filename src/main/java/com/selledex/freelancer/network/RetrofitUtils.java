/*
 * Builds one shared Retrofit instance on first use, for subclasses to create service interfaces
 * from.
 */
package com.selledex.freelancer.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit的创建：服务器地址为Api.BASE_URL，使用OkHttp3Utils中带拦截器的客户端，
 * Gson解析返回的JSON，接口方法返回RxJava的Observable
 */
public abstract class RetrofitUtils {

    private static Retrofit mRetrofit;

    protected static Retrofit getRetrofit() {
        // The instance is built on the first call and reused after that, so later changes to
        // Api.BASE_URL or to the OkHttp client are not picked up.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .client(OkHttp3Utils.INSTANCE.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
