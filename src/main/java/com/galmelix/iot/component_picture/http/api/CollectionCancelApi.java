/*
 * Wraps the cancel-collection request as a PictureHttpApi that passes one ids string to
 * collectionCancel.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CollectionCancelApi extends PictureHttpApi{
    /**
     * Held as a single String and passed unchanged; any format of several ids inside it is left to
     * the caller.
     */
    public String  ids;

    public CollectionCancelApi(String ids){
        this.ids = ids;
    }
    @Override
    public   Observable buildObservable(PictureCloudApi httpService) {
        return httpService.collectionCancel(ids);
    }
}
