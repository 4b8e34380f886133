/*
 * Requests one page of album comments through getShareAlbumComment. The album id, page number and
 * page size are final, so each page needs a new instance. The returned ShareAlbumCommentBean nests
 * the CommentItemList type that ShareAlbumCommentHolder displays.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.ShareAlbumCommentBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class GetShareAlbumCommentApi extends DetailHttpApi {

    public final int albumId;
    public final int pageNum;
    public final int pageSize;

    public GetShareAlbumCommentApi(int albumId , int pageNum , int pageSize){
        super();
        this.albumId = albumId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<DetailHttpResult<ShareAlbumCommentBean>> request(DetailHttpService service) {
        return service.getShareAlbumComment(albumId , pageNum , pageSize);
    }
}
