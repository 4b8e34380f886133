/*
 * OkHttp interceptor that copies each outgoing request and adds a fixed set of headers before
 * passing it down the chain. The headers cover the OS type, app and system versions, device
 * identifiers and a ContentType of form-urlencoded.
 */
package com.galmelix.iot.update_version;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public static final String TAG = "updateVersion";


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already has one of these names
        // ends up carrying both values.
        builder.addHeader("osType", "android")
                .addHeader("appVersion", "22")
                .addHeader("deviceId", "1111")
                .addHeader("vcode", "35")
                .addHeader("sysVersion", "6.4.0")
                .addHeader("deviceVersion", "1111")
                .addHeader("sysFrom", "1")
                .addHeader("imei1", "")
                .addHeader("imei2", "")
                .addHeader("androidId", "")
                .addHeader("ContentType", "application/x-www-form-urlencoded")
                .addHeader("headerTag", TAG);

        // 添加统一 header
        Request request = builder.build();
        return chain.proceed(request);
    }
}
