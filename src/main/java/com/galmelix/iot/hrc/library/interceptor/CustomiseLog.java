package com.galmelix.iot.hrc.library.interceptor;

import com.galmelix.iot.hrc.library.log.HRCLogger;

/**
 * 接入自己的日志系统
 *
 */

public class CustomiseLog implements TaskForceLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Every HTTP log line goes out at error level under the tag "Http".
        HRCLogger.HTTP().e("Http", message);
    }
}
