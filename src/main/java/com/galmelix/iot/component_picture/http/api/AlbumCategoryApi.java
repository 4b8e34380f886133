/*
 * Wraps the album-category request as a PictureHttpApi whose buildObservable returns what
 * getAlbumCategorys gives on the supplied PictureCloudApi, with no arguments.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class AlbumCategoryApi extends PictureHttpApi{
    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.getAlbumCategorys();
    }
}
