package com.galmelix.iot.hrc.library.base;

import okhttp3.ResponseBody;

import unnamed.ApiCall;
import unnamed.GetMapping;
import unnamed.Header;
import unnamed.Streaming;
import unnamed.Url;

/**
 * @description HTTP 公用服务
 */
public interface BaseHttpService {

    /**
     * Downloads from an absolute URL and returns the raw body. RANGE takes a standard byte range,
     * e.g. "bytes=1024-", to resume after the first 1024 bytes.
     */
    @Streaming
    @GetMapping
    ApiCall<ResponseBody> download(@Header("RANGE") String range,
                                         @Url String url);

}
