/*
 * Lazily built singleton Retrofit for the map service at amapRootUrl, sharing the OkHttp client
 * from OkHttpUtils with RetrofitManager and producing RxJava2-typed API interfaces. Response
 * bodies go to the custom Gson converter first and the scalars converter second, in the order they
 * are added.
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

public class AmapRetrofitManager {

    private Retrofit retrofit = null;

    public AmapRetrofitManager() {
        retrofit = new Retrofit.Builder()
                .client(OkHttpUtils.getInstance())
                .baseUrl(OCHUrls.amapRootUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create(getGson()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /**
     * Registers IntegerDefault0Adapter for both Integer and int, and DoubleDefault0Adapter for
     * primitive double only.
     */
    private Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .create();
    }


    public static AmapRetrofitManager newInstance() {
        return SingleHolder.amapRetrofitManager;
    }

    /**
     * The holder class loads on the first newInstance call, so the instance is created once, on
     * demand, under the JVM's class-initialization locking.
     */
    private static class SingleHolder {
        private static AmapRetrofitManager amapRetrofitManager = new AmapRetrofitManager();
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }
}
