/*
 * Wraps the album-list request for one album id as a PictureHttpApi, deferring the call until
 * buildObservable receives a PictureCloudApi.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class AlbumListApi extends PictureHttpApi{

    public String albumId;

    /**
     * The id is only stored here; it is read when buildObservable runs, so reassigning the public
     * field before then changes the request.
     */
    public AlbumListApi(String id){
        this.albumId = id;
    }

    @Override
    public   Observable  buildObservable(PictureCloudApi httpService) {
        return  httpService.getAlbumList(albumId);
    }
}
