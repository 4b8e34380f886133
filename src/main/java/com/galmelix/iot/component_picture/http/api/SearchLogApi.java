package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import unnamed.ApiCall;
import unnamed.PictureCloudApi;

/**
 * No parameters; delegates to getSearchLog on the given service.
 */
public class SearchLogApi extends PictureHttpApi {
    @Override
    public ApiCall buildObservable(PictureCloudApi httpService) {
        return httpService.getSearchLog();
    }
}
