/*
 * Deletes an album by passing the id given to the constructor to deleteAlbum when getObservable is
 * called.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class DeleteAlbumApi extends AlbumHttpApi {

    public int mId;

    public DeleteAlbumApi(int id) {
        mId = id;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.deleteAlbum(mId);
    }
}
