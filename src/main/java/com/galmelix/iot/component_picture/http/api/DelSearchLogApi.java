/*
 * Wraps the search-log deletion request as a PictureHttpApi whose buildObservable returns the
 * result of dellSearchLog, with no arguments.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class DelSearchLogApi extends PictureHttpApi {
    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.dellSearchLog();
    }
}
