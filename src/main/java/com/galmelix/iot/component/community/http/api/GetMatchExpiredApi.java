/*
 * Requests one page from getMatchExpired, typed as CommunityHttpResult wrapping ExpiredModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.ExpiredModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetMatchExpiredApi extends CommunityBaseApi {

    public int pageNum;
    public int pageSize;

    public GetMatchExpiredApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * The typed return lets subscribers read ExpiredModel without casting, and paging passes
     * through in constructor order, for example (1, 10) calls getMatchExpired(1, 10).
     */
    @Override
    public Observable<CommunityHttpResult<ExpiredModel>> createObservable(HttpService httpService) {
        return httpService.getMatchExpired(pageNum, pageSize);
    }
}
