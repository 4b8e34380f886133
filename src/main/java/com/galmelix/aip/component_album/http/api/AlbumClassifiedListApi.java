/*
 * Supplies the RxJava request for the classified album list: getObservable hands the categoryId
 * field to the service's getClassifiedList. The value sent is whatever the field holds when
 * getObservable is called.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.response.AlbumClassifiedListResult;

import io.reactivex.Observable;

public class AlbumClassifiedListApi extends AlbumHttpApi {
    /**
     * The initializer can read a constant declared below it because static fields are set when the
     * class loads, before any instance exists. It starts at 9, and callers may overwrite it.
     */
    public Integer categoryId = CATEGORY_ID_CLASSIFIED;
    public static final Integer CATEGORY_ID_PERSONAL = 3; // 个人相册
    public static final Integer CATEGORY_ID_CLASSIFIED = 9; // 分类相册
    public static final Integer CATEGORY_ID_SMART = 11; // 智能相册

    @Override
    public Observable<AlbumClassifiedListResult> getObservable(AlbumHttpService httpService) {
        return httpService.getClassifiedList(categoryId);
    }

}
