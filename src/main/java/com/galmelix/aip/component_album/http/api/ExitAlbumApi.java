/*
 * Leaves an album by passing the stored album id and clear type to exitCurrentAlbum; the clear
 * type is forwarded without any check.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class ExitAlbumApi extends AlbumHttpApi {

    public int mAlbumId;
    public int mClearType;

    public ExitAlbumApi(int albumId, int clearType){
        this.mAlbumId=albumId;
        this.mClearType=clearType;
    }


    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.exitCurrentAlbum(mAlbumId, mClearType);
    }
}
