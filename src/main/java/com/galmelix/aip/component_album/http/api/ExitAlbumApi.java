package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import unnamed.ApiCall;

public class ExitAlbumApi extends AlbumHttpApi {

    public int mAlbumId;
    public int mClearType;

    /**
     * Both values are fixed at construction and passed unchanged to exitCurrentAlbum.
     */
    public ExitAlbumApi(int albumId, int clearType){
        this.mAlbumId=albumId;
        this.mClearType=clearType;
    }


    @Override
    public ApiCall getObservable(AlbumHttpService httpService) {
        return httpService.exitCurrentAlbum(mAlbumId, mClearType);
    }
}
