/*
 * Requests one page of a shared album's current list. The caller fills a RequestBody with the
 * album manage id and paging values, and getObservable passes it to getCurrentShareAlbumList,
 * which returns a BaseResult wrapping a CurrentShareAlbumListBean.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.CurrentShareAlbumListBean;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class GetCurrentShareAlbumListApi extends AlbumHttpApi {
    public RequestBody mRequestBody;

    public GetCurrentShareAlbumListApi(RequestBody requestBody) {
        mRequestBody = requestBody;
    }

    @Override
    public Observable<BaseResult<CurrentShareAlbumListBean>> getObservable(AlbumHttpService httpService) {
        return httpService.getCurrentShareAlbumList(mRequestBody);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class RequestBody {
        public int albumManageId;
        public int pageNum;
        public int pageSize;
    }
}
