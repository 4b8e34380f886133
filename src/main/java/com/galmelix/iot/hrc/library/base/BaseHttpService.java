/*
 * Declares a streaming GET download that takes the target URL and a RANGE header value, so callers
 * can ask for part of a file. @Streaming leaves the body unbuffered.
 */
package com.galmelix.iot.hrc.library.base;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description HTTP 公用服务
 */
public interface BaseHttpService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range,
                                         @Url String url);

}
