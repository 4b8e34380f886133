/*
 * Base for album API calls: subclasses build an Observable from an AlbumHttpService, and the
 * untyped getObservable passes only such instances on to them, returning null otherwise.
 */
package com.galmelix.aip.component_album.http;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;

public abstract class AlbumHttpApi extends BaseApi {
    public AlbumHttpApi() {
        setHeaderTag("header");
        // BASE_URL is static, so each construction resets the base URL shared by every BaseApi.
        BaseApi.BASE_URL = SIT_URL;
    }

    @Override
    public Observable getObservable(Object methods) {
        if (methods instanceof AlbumHttpService) {
            return getObservable((AlbumHttpService) methods);
        }
        return null;
    }

    public abstract Observable getObservable(AlbumHttpService methods);

    public static String SIT_URL = "https://dev.album-service.example/";
}
