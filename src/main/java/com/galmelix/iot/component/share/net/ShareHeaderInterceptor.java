package com.galmelix.iot.component.share.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.UserSession;

/**
 * Header of the share apis ("share" tag): the app and the signed-in user as the share page
 * cached them.
 */
public class ShareHeaderInterceptor implements Interceptor {
    public static final String headerTag = "share";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("osType", "android");
        requestBuilder.addHeader("uToken", UserSession.token == null ? "" : UserSession.token);
        requestBuilder.addHeader("uId", UserSession.uid == null ? "" : UserSession.uid);
        requestBuilder.addHeader("sysFrom", "7");
        requestBuilder.addHeader("headerTag", headerTag);
        return chain.proceed(requestBuilder.build());
    }
}
