/*
 * OkHttp interceptor that sets User-Agent to the system agent followed by the app suffix.
 */
package com.galmelix.iot.hrc.library.interceptor;

import androidx.annotation.NonNull;

import com.galmelix.iot.hrc.library.HRCConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 默认 header：在系统 User-Agent 后加上应用标识
 */
public class TaskForceDefaultHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        String agent = System.getProperty("http.agent");
        // A null or empty http.agent leaves the suffix alone; otherwise a single space separates
        // the two.
        String userAgent = (agent == null || agent.isEmpty() ? "" : agent + " ") + HRCConstants.USER_AGENT_SUFFIX;
        // header replaces any User-Agent already on the request.
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
