/*
 * OkHttp interceptor that answers only from the http cache and tags misses with a header.
 */
package com.galmelix.iot.hrc.library.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 只读缓存拦截器：请求只从缓存取，未命中的响应带 "android_request: cache" 标记
 */
public class TaskForceCacheOnlyInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // With FORCE_CACHE, OkHttp returns a 504 response rather than going to the network when
        // nothing is stored.
        Request request = chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build();
        Response response = chain.proceed(request);
        // A stored hit passes through unchanged; only unsuccessful responses get the header.
        if (response.isSuccessful()) {
            return response;
        }
        // The subscribers read this header to repeat the request over the network.
        return response.newBuilder()
                .header("android_request", "cache")
                .build();
    }
}
