/*
 * OkHttp interceptor that re-sends the same request, waiting mRetryInterval ms between tries,
 * until a response succeeds or mMaxRetryCount attempts in all have been made; it returns the last
 * response even if that one failed.
 */
package com.galmelix.iot.hrc.library.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 当第一次没获取到数据时进行重新请求
 *
 */

public class SdcTiTokenHeaderInterceptor implements Interceptor {

    public int mMaxRetryCount = 3;//最大重试次数
    public long mRetryInterval = 1000; //每次请求间隔

    public SdcTiTokenHeaderInterceptor(int retryCount, long retryInterval) {
        this.mMaxRetryCount = retryCount;
        this.mRetryInterval = retryInterval;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryCount = 1;
        // retryCount counts attempts already made, so with mMaxRetryCount 3 the request goes out
        // at most three times, and a value of 1 or less means no retry.
        while ((response==null || !response.isSuccessful()) && retryCount < mMaxRetryCount) {
            try {
                Thread.sleep(mRetryInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and stops retrying, returning the last response.
                Thread.currentThread().interrupt();
                break;
            }
            if (response != null) {
                // The failed response is closed before proceeding again so that its connection is
                // released.
                response.close();
            }
            response = chain.proceed(request);
            retryCount++;
        }
        return response;
    }
}
