/*
 * Retrofit converter factory bound to one Gson instance, so every body uses the adapters
 * registered on that Gson. For each declared response type it looks up Gson's adapter and hands
 * both to CustomGsonResponseBodyConverter. For each request body type it returns a converter that
 * turns the value into JSON text with the same adapter and wraps it as an application/json body.
 */
package com.zaldeto.android.center.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Response bodies go through CustomGsonResponseBodyConverter, request bodies are sent as JSON.
 */
public final class CustomGsonConverterFactory extends Converter.Factory {
    /**
     * Parsed once. The declared UTF-8 charset is also the one RequestBody.create uses to encode
     * the JSON string.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Looked up when Retrofit creates the converter for a service method, so one adapter
        // serves every response of that method.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // An unchecked cast; Retrofit passes values of the declared parameter type here, so using
        // the adapter as TypeAdapter<Object> matches what arrives.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // toJson builds the whole JSON as an in-memory String before it becomes the body.
                return RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
            }
        };
    }
}
