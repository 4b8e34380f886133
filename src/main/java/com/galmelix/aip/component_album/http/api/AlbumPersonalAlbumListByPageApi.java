/*
 * Requests one page of albums in a chosen category. The constructor stores a category, an
 * only-mine flag and the paging values, and getObservable passes all four unchanged to
 * getPersonalAlbumListByPage. The CATEGORY_ID constants list values a caller can pass as
 * categoryId. The two flag constants list the values for onlyMine.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.response.AlbumPersonalListBaseResult;

import io.reactivex.Observable;

public class AlbumPersonalAlbumListByPageApi extends AlbumHttpApi {

    public static final int NOT_ONLY_SHOW_MINE = 0;
    public static final int ONLY_SHOW_MINE = 1;

    /**
     * This is an Integer, so a null category is handed to the service as is.
     */
    public Integer categoryId;
    /**
     * Holds NOT_ONLY_SHOW_MINE (0) or ONLY_SHOW_MINE (1), as the constructor documents; other ints
     * pass through unchecked.
     */
    public int mOnlyMine;
    public int pageNum;
    public int pageSize;
    public static final Integer CATEGORY_ID_PERSONAL = 3; // 个人相册
    public static final Integer CATEGORY_ID_SHARE = 7; // 共享相册
    public static final Integer CATEGORY_ID_CLASSIFIED = 9; // 分类相册
    public static final Integer CATEGORY_ID_SMART = 11; // 智能相册

    /**
     * @param categoryId
     * @param onlyMine   NOT_ONLY_SHOW_MINE 0不只是自己的相册
     *                   ONLY_SHOW_MINE     1只是自己的相册
     * @param pageNum
     * @param pageSize
     */
    public AlbumPersonalAlbumListByPageApi(Integer categoryId, int onlyMine, int pageNum, int pageSize) {
        this.categoryId = categoryId;
        this.mOnlyMine = onlyMine;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<AlbumPersonalListBaseResult> getObservable(AlbumHttpService httpService) {
        return httpService.getPersonalAlbumListByPage(categoryId, mOnlyMine, pageNum, pageSize);
    }
}
