/*
 * Merges faces by passing the faceIds string from the constructor to faceMerge. The string's
 * format is set by the caller and not checked here.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class FaceMergeApi extends AlbumHttpApi {

    public String faceIds;

    public FaceMergeApi(String faceIds) {
        this.faceIds = faceIds;
    }
    @Override
    public Observable getObservable(AlbumHttpService  httpService) {
        return httpService.faceMerge(faceIds);
    }
}
