/*
 * Turns a response body into T by first reading it as BaseResult and normalising its data field,
 * so the adapter never sees a null or empty-string data value on the normal path.
 */
package com.zaldeto.android.center.http.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.zaldeto.android.center.http.BaseResult;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json = value.string();
        BaseResult baseResult = gson.fromJson(json, BaseResult.class);
        try {
            // Example: a body with data set to an empty string, or with no data key, is
            // re-serialised with data set to {} before the adapter parses it; any other body is
            // parsed as received.
            if (baseResult.getData() == null
                    || baseResult.getData() instanceof String
                    && TextUtils.isEmpty((CharSequence) baseResult.getData())) {
                baseResult.setData(new Object());
                return adapter.fromJson(gson.toJson(baseResult));
            }
            return adapter.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            baseResult.setData(null);
            return adapter.fromJson(gson.toJson(baseResult));
        } finally {
            // The body is closed on every path, including after an exception.
            value.close();
        }
    }
}
