/*
 * Request object that passes one ids string, fixed at construction, to the service's
 * collectionCancel call. getObservable reads the public field each time it is called.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class CollectionCancelApi extends PictureHttpApi {
    public String ids;

    public CollectionCancelApi(String ids) {
        this.ids = ids;
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.collectionCancel(ids);
    }
}
