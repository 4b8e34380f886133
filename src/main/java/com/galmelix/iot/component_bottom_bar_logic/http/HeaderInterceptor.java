/*
 * OkHttp interceptor that copies every request and adds a fixed set of device headers plus the
 * current Common.U_TOKEN and Common.U_ID before passing it down the chain.
 */
package com.galmelix.iot.component_bottom_bar_logic.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器
 *
 */
public class HeaderInterceptor implements Interceptor {

    public static final String TAG_HEADER = "header";
    public Context mContext;

    public HeaderInterceptor(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("Response Header", "Response intercept");
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values. Token and id are read at call time, so a new login
        // applies to the next request.
        builder.addHeader("osType", "android").
                addHeader("appVersion", "1").
                addHeader("deviceId", "1").
                addHeader("vcode", "1").
                addHeader("sysVersion", "9.0.0").
                addHeader("deviceVersion", "1").
                addHeader("uToken", Common.U_TOKEN).
                addHeader("uId", Common.U_ID).
                addHeader("sysFrom", "7").
                addHeader("imei1", "").
                addHeader("imei2", "").
                addHeader("androidId", "").
                addHeader("headerTag", TAG_HEADER);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
