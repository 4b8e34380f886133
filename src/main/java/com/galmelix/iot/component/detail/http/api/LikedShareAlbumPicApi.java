/*
 * Calls likeShareAlbumPic with the album id set at construction, and the response carries a
 * LikedShareAlbumPicBean payload. UnLikedShareAlbumPicApi instead returns an untyped
 * DetailHttpResult<Object>.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.LikedShareAlbumPicBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class LikedShareAlbumPicApi extends DetailHttpApi {

    public int albumId;

    public LikedShareAlbumPicApi(int albumId){
        super();
        this.albumId = albumId;
    }

    @Override
    public Observable<DetailHttpResult<LikedShareAlbumPicBean>> request(DetailHttpService service) {
        return service.likeShareAlbumPic(albumId);
    }
}
