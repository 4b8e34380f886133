/*
 * Request descriptor for the APK upload. It builds the multipart parts from a file path and change
 * log in its constructor, and when given the Retrofit service it calls uploadFiles with them.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class UpdateVersionApi extends BaseApi {
    public Map<String, RequestBody> stringRequestBodyMap;
    public Map<String, String> headers;

    public UpdateVersionApi(String filePath, String change_log, Map<String, String> headers) {
        stringRequestBodyMap = Utils.generateRequestBody(filePath, change_log);

        // A null header map is replaced by an empty one, so uploadFiles never receives null
        // headers.
        this.headers = headers !=null ? headers: new HashMap<>();
    }

    @Override
    public Observable getObservable(Object methods) {
        return ((HttpService) methods).uploadFiles(stringRequestBodyMap,headers);
    }
}
