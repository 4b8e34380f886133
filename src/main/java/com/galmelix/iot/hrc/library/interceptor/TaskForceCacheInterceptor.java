/*
 * OkHttp interceptor that always fetches from the network and marks successful responses as
 * cacheable so that OkHttp's cache stores them.
 */
package com.galmelix.iot.hrc.library.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器：请求总是走网络，响应存入缓存供只读缓存的请求使用
 */
public class TaskForceCacheInterceptor implements Interceptor {

    /**
     * Stored responses count as fresh for a year; the cache-only requests read them regardless.
     */
    public static final int MAX_AGE = 365 * 24 * 60 * 60;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // FORCE_NETWORK bypasses any stored copy, so this path always gets a fresh response.
        Request request = chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        Response response = chain.proceed(request);
        // Failed responses keep the server's own headers, so errors are not stored as long-lived
        // entries.
        if (!response.isSuccessful()) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
