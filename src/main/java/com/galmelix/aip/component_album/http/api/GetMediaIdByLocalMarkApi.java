/*
 * Carries a list of local marks into the service's media-id lookup and returns the result as a
 * BaseResult list of GetMediaIdBean, each bean pairing a mediaId with a localMark.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.bean.GetMediaIdBean;

import java.util.List;

import io.reactivex.Observable;

public class GetMediaIdByLocalMarkApi extends AlbumHttpApi {
    /**
     * The constructor stores the caller's list by reference, so later changes to that list show up
     * in the request.
     */
    public List<String> mLocalMarkList;

    public GetMediaIdByLocalMarkApi(List<String> localMarkList) {
        this.mLocalMarkList = localMarkList;
    }

    @Override
    public Observable<BaseResult<List<GetMediaIdBean>>> getObservable(AlbumHttpService service) {
        return service.getMediaIdByLocalMark(mLocalMarkList);
    }
}
