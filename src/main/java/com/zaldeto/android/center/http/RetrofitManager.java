/*
 * Holds one Retrofit instance bound to rootUrl, the server address read from SERVER_URL meta-data,
 * and creates API interfaces from it. It shares the OkHttp client from OkHttpUtils, returns
 * RxJava2 types, and converts bodies with the custom Gson converter before the scalars converter.
 */
package com.zaldeto.android.center.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaldeto.android.center.http.adapter.DoubleDefault0Adapter;
import com.zaldeto.android.center.http.adapter.IntegerDefault0Adapter;
import com.zaldeto.android.center.http.converter.CustomGsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 使用单例模式，管理retrofit对象
 */
public class RetrofitManager {

    private Retrofit retrofit = null;

    /**
     * The constructor is public, so callers can build extra instances besides the holder's one;
     * each reads OCHUrls.rootUrl at construction time.
     */
    public RetrofitManager() {
        retrofit = new Retrofit.Builder()
                .client(OkHttpUtils.getInstance())
                .baseUrl(OCHUrls.rootUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create(getGson()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    private Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .create();
    }


    public static RetrofitManager newInstance() {
        return SingleHolder.retrofitManager;
    }

    private static class SingleHolder {
        private static RetrofitManager retrofitManager = new RetrofitManager();
    }

    /**
     * Each call builds a new Retrofit proxy for the given interface.
     */
    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }
}
