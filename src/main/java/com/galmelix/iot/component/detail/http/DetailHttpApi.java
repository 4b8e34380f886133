/*
 * Base class for the detail request classes: each subclass builds its call in request, and
 * getObservable runs it only for a DetailHttpService, returning null otherwise.
 */
package com.galmelix.iot.component.detail.http;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public abstract class DetailHttpApi extends BaseApi {

    public static String detailBaseUrl = "https://api-dev.example/";

    public DetailHttpApi() {
        super();
        setHeaderTag("detail");
        // Copied on every construction, so a changed detailBaseUrl takes effect only when a later
        // instance is built.
        BASE_URL = detailBaseUrl;
    }

    public abstract Observable request(DetailHttpService service);

    @Override
    public Observable getObservable(Object service) {
        // only requests against the detail service are handled here
        if (service instanceof DetailHttpService) {
            return request((DetailHttpService) service);
        }
        return null;
    }
}
