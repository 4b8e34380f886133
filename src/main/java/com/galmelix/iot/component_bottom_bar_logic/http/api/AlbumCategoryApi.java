/*
 * Request object for album categories. It takes no parameters, and its getObservable returns the
 * service's getAlbumCategorys call unchanged.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class AlbumCategoryApi extends PictureHttpApi {

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.getAlbumCategorys();
    }
}
