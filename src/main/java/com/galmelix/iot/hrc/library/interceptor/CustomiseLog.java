/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to the HTTP logger at error level under the
 * tag "Http".
 */
package com.galmelix.iot.hrc.library.interceptor;

import com.galmelix.iot.hrc.library.log.HRCLogger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 接入自己的日志系统
 *
 */

public class CustomiseLog implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        HRCLogger.HTTP().e("Http", message);
    }
}
