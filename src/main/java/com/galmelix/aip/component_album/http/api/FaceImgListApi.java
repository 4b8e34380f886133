/*
 * Requests one page of images for a face id. The constructor takes pageSize before pageNum, and
 * getObservable passes them to getImgById in that same order: face id, page size, page number.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class FaceImgListApi extends AlbumHttpApi {

    public int faceId;

    public int pageSize;
    public int pageNum;

    public FaceImgListApi(int faceId, int pageSize, int pageNum) {
        this.faceId = faceId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.getImgById(faceId, pageSize, pageNum);
    }
}
