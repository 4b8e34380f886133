/*
 * Base for picture API calls: fixes the header tag and base URL, and routes the generic
 * getObservable to a typed abstract overload, returning null for any other service object.
 */
package com.galmelix.iot.component_bottom_bar_logic.http;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;

public abstract class PictureHttpApi extends BaseApi {
    public static String SIT_URL = "https://api-dev.example/";

    public PictureHttpApi() {
        setHeaderTag(HeaderInterceptor.TAG_HEADER);
        // BASE_URL is copied from the mutable SIT_URL at construction.
        BASE_URL = SIT_URL;
    }

    @Override
    public Observable getObservable(Object methods) {
        if (methods instanceof PictureHttpService) {
            return getObservable(((PictureHttpService) methods));
        }

        return null;
    }

    public abstract Observable getObservable(PictureHttpService methods);
}
