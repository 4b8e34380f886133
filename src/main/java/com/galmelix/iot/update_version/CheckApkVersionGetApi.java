/*
 * Holds the URL, query parameters and headers for a GET version check. When the request layer
 * supplies the HttpService proxy, it hands them to checkApkVersionGet to produce the Observable.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * get 方式
 */
public class CheckApkVersionGetApi extends BaseApi {

    public String url;
    public Map<String, String> requestParams;
    public Map<String, String> headers;

    public CheckApkVersionGetApi(String url, Map<String, String> requestParams, Map<String, String> headers) {

        this.url = url;
        this.requestParams = requestParams;

        // A null headers map is replaced by an empty one so the service call never receives null
        // headers. requestParams is kept as given.
        if (headers != null) {
            this.headers = headers;
        } else {
            this.headers = new HashMap<>();
        }
    }

    @Override
    public Observable getObservable(Object provide) {
        return ((HttpService) provide).checkApkVersionGet(url, requestParams, headers);
    }
}
