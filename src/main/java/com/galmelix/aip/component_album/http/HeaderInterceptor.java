/*
 * OkHttp interceptor that copies each outgoing request, adds app, device and session headers, and
 * passes the copy down the chain. The values are read on every request, so a token set in Common
 * applies from the next call on.
 */
package com.galmelix.aip.component_album.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ToastUtil2;

public class HeaderInterceptor implements Interceptor {
    public Context mContext;
    public static final String TAG_HEADER = "header";

    public HeaderInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("Response Header", "Response intercept");
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is sent twice; OkHttp rejects null values, so each getter and Common field must
        // return non-null.
        builder.addHeader("osType", "android").
                addHeader("appVersion", ToastUtil2.getAppVersionName()).
                addHeader("deviceId", ToastUtil2.getDeviceId()).
                addHeader("vcode", String.valueOf(ToastUtil2.getAppVersionCode())).
                addHeader("sysVersion", ToastUtil2.getSystemVersion()).
                addHeader("deviceVersion", ToastUtil2.getDeviceModel()).
                addHeader("uToken", Common.U_TOKEN).
                addHeader("uId", Common.U_ID).
                addHeader("sysFrom", "7").
                addHeader("imei1", "").
                addHeader("imei2", "").
                addHeader("channel", Common.channel).
                addHeader("androidId", ToastUtil2.getAndroidId()).
                addHeader("headerTag", TAG_HEADER);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
