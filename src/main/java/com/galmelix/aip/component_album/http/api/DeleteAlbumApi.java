package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import unnamed.ApiCall;

public class DeleteAlbumApi extends AlbumHttpApi {

    public int mId;

    /**
     * Deletes the album with this id. The id is fixed at construction.
     */
    public DeleteAlbumApi(int id) {
        mId = id;
    }

    @Override
    public ApiCall getObservable(AlbumHttpService httpService) {
        return httpService.deleteAlbum(mId);
    }
}
