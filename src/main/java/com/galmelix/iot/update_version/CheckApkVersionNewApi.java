/*
 * Packs four fixed fields (appName, uuid, mac and signature) into a map and converts it with
 * Utils.generateRequestBody into one RequestBody per field. Later it passes those parts, with the
 * URL and headers, to HttpService.checkApkVersionPost.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class CheckApkVersionNewApi extends BaseApi {

    public String url;
    public Map<String, RequestBody> stringRequestBodyMap;
    public Map<String, String> headers;

    public CheckApkVersionNewApi(String url, String appName, String uuid, String mac, String signature, Map<String, String> headers) {

        this.url = url;

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("appName", appName);
        requestParams.put("uuid", uuid);
        requestParams.put("mac", mac);
        requestParams.put("signature", signature);
        // Null arguments go into the map as given; how they are turned into parts is left to
        // Utils.generateRequestBody.
        stringRequestBodyMap = Utils.generateRequestBody(requestParams);

        // A null headers map becomes an empty map, so the service call always receives a map.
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
