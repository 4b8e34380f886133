/*
 * Converts the caller's string parameters into a map of RequestBody parts through
 * Utils.generateRequestBody at construction. It then sends them with the URL and headers through
 * HttpService.checkApkVersionPost, the same call CheckApkVersionNewApi uses, but it accepts any
 * keys.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * post 方式，参数转为 RequestBody（contentType 为 1）
 */
public class CheckApkVersionPostApi extends BaseApi {

    public String url;
    public Map<String, RequestBody> stringRequestBodyMap;
    public Map<String, String> headers;

    public CheckApkVersionPostApi(String url, Map<String, String> requestParams, Map<String, String> headers) {

        this.url = url;

        stringRequestBodyMap = Utils.generateRequestBody(requestParams);

        if (headers != null) {
            this.headers = headers;
        } else {
            this.headers = new HashMap<>();
        }
    }

    @Override
    public Observable getObservable(Object provide) {
        return ((HttpService) provide).checkApkVersionPost(url, stringRequestBodyMap, headers);
    }
}
