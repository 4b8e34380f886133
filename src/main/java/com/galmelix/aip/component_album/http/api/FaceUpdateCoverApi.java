/*
 * Updates a face cover by passing the id string from the constructor to updateFaceCover unchanged.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class FaceUpdateCoverApi extends AlbumHttpApi {

    public String id;

    public FaceUpdateCoverApi(String id) {
        this.id = id;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.updateFaceCover(id);
    }
}
