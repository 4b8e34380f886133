/*
 * Requests one page of the fans list through HttpService.getFansList.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetFansListApi extends CommunityBaseApi {

    public int pageNum;
    public int pageSize;

    public GetFansListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * pageNum and pageSize pass through in constructor order, for example (3, 15) calls
     * getFansList(3, 15).
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getFansList(pageNum, pageSize);
    }
}
