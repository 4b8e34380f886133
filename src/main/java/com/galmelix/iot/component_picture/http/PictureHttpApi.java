/*
 * Base class for picture cloud requests: sets the shared base URL and header tag, and hands a
 * PictureCloudApi service to subclasses to build the request.
 */
package com.galmelix.iot.component_picture.http;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public abstract class PictureHttpApi extends BaseApi {

    /**
     * Static and read only in the constructor, so a change affects only instances created
     * afterwards.
     */
    public static String baseUrl = "https://picture-api.example/";

    public PictureHttpApi() {
        setHeaderTag("picture_header");
        BASE_URL = baseUrl;
    }

    @Override
    public Observable getObservable(Object api) {
        if (api instanceof PictureCloudApi) {
            return buildObservable((PictureCloudApi) api);
        }
        // Any other service type yields null.
        return null;
    }

    public abstract Observable buildObservable(PictureCloudApi apiService);

}
