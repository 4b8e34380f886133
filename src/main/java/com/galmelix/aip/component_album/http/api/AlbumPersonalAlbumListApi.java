/*
 * Requests the personal album list by passing categoryId, 3 by default, to getPersonalAlbumList.
 * The field is public, so a caller can set another category before calling getObservable.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class AlbumPersonalAlbumListApi extends AlbumHttpApi {
    public Integer categoryId = CATEGORY_ID_PERSONAL;
    public static final Integer CATEGORY_ID_PERSONAL = 3; // 个人相册
    public static final Integer CATEGORY_ID_CLASSIFIED = 9; // 分类相册
    public static final Integer CATEGORY_ID_SMART = 11; // 智能相册

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.getPersonalAlbumList(categoryId);
    }
}
