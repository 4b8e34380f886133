/*
 * Page-based request for story albums: the constructor fixes the page number and size, and
 * getObservable passes both unchanged to the service, whose result wraps a BaseListResult of
 * StoryAlbumBean.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.BaseResult;

import io.reactivex.Observable;

public class GetStoryAlbumByPageApi extends AlbumHttpApi {
    /**
     * Both values are forwarded as given, and no range check is made on either one here.
     */
    public int mPageNum;
    public int mPageSize;

    public GetStoryAlbumByPageApi(int pageNum, int pageSize) {
        this.mPageNum = pageNum;
        this.mPageSize = pageSize;
    }


    @Override
    public Observable<BaseResult<BaseListResult<StoryAlbumBean>>> getObservable(AlbumHttpService service) {
        return service.getStoryAlbumByPage(mPageNum, mPageSize);
    }
}
