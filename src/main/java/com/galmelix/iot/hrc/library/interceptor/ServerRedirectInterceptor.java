/*
 * OkHttp interceptor that lets EnvironmentManager rewrite each request's URL before it is sent.
 */
package com.galmelix.iot.hrc.library.interceptor;

import androidx.annotation.NonNull;

import com.galmelix.iot.hrc.library.EnvironmentManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器重定向：设置了 EnvironmentManager.SERVER_PROPERTY 时，请求改发到该服务器
 */
public class ServerRedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = EnvironmentManager.redirectUrl(request.url());
        // Identity check: a new request is built only when redirectUrl returns a different HttpUrl
        // object; otherwise the original request goes on untouched.
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
