/*
 * Keeps the parameter map as form fields without converting it. It passes the map, with the URL
 * and headers, to HttpService.checkApkVersionFormUrlPost when the request layer supplies the
 * service.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Post form url
 */
public class CheckApkVersionPostFormUrlApi extends BaseApi {

    public String url;
    public Map<String, String> stringFieldMap;
    public Map<String, String> headers;

    public CheckApkVersionPostFormUrlApi(String url, Map<String, String> requestParams, Map<String, String> headers) {

        this.url = url;

        // The map is stored by reference, so later changes the caller makes to it show up in the
        // request.
        stringFieldMap = requestParams;

        if (headers != null) {
            this.headers = headers;
        } else {
            this.headers = new HashMap<>();
        }
    }

    @Override
    public Observable getObservable(Object provide) {
        return ((HttpService) provide).checkApkVersionFormUrlPost(url, stringFieldMap, headers);
    }
}
