/*
 * Calls unlikeShareAlbumPic with the album id set at construction. Unlike LikedShareAlbumPicApi,
 * its response is DetailHttpResult<Object>, so callers rely on the header-derived code and
 * message.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class UnLikedShareAlbumPicApi extends DetailHttpApi {

    public int albumId;

    public UnLikedShareAlbumPicApi(int albumId){
        super();
        this.albumId = albumId;
    }

    @Override
    public Observable<DetailHttpResult<Object>> request(DetailHttpService service) {
        return service.unlikeShareAlbumPic(albumId);
    }
}
