/*
 * Requests one page of members of a shared album. It passes the album id, page number and page
 * size from the constructor to getShareMemberList, which returns a BaseResult wrapping a
 * ShareMemberListBean.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.ShareMemberListBean;

import io.reactivex.Observable;

public class GetAlbumMemberListApi extends AlbumHttpApi {
    public int mAlbumId;
    public int mPageNum;
    public int mPageSize;
    public GetAlbumMemberListApi(int id,int pageNum,int pageSize){
        mAlbumId=id;
        mPageNum=pageNum;
        mPageSize=pageSize;
    }


    @Override
    public Observable<BaseResult<ShareMemberListBean>> getObservable(AlbumHttpService httpService) {
        return httpService.getShareMemberList(mAlbumId,mPageNum,mPageSize);
    }
}
