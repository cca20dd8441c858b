/*
 * Builds a single OkHttpClient lazily on the first getInstance() call, with connect, read and
 * write timeouts in milliseconds taken from CenterConstant.
 */
package com.zaldeto.android.center.http;

import com.zaldeto.android.center.constant.CenterConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient shared by the Retrofit managers.
 */
public class OkHttpUtils {

    public static OkHttpClient getInstance() {
        return SingleHolder.client;
    }

    /**
     * The JVM initialises this holder once, on first access, and serialises that step, so
     * concurrent first callers all get the same client without locking.
     */
    private static class SingleHolder {
        private static final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CenterConstant.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(CenterConstant.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CenterConstant.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
    }
}
