/*
 * Requests the shared album list by calling getShareAlbumList with categoryId, 7 by default, and a
 * fixed second argument of 0. Only categoryId can be changed by a caller.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.response.AlbumShareListResult;

import io.reactivex.Observable;

public class AlbumShareAlbumListApi extends AlbumHttpApi {
    public Integer categoryId = CATEGORY_ID_SHARE_ALBUM;

    public static final Integer CATEGORY_ID_SHARE_ALBUM = 7;

    @Override
    public Observable<AlbumShareListResult> getObservable(AlbumHttpService httpService) {
        return httpService.getShareAlbumList(categoryId, 0);
    }
}
