/*
 * Fetches one page of the block list through HttpService.getBlockList.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetBlockListApi extends CommunityBaseApi {

    public int pageSize;
    public int pageNum;

    /**
     * Takes pageSize first, but createObservable sends pageNum first; for example new
     * GetBlockListApi(20, 1) calls getBlockList(1, 20).
     */
    public GetBlockListApi(int pageSize, int pageNum) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getBlockList(pageNum, pageSize);
    }

}
