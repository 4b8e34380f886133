/*
 * Requests one page of the hot or recommended list, passing topicType, pageNum and pageSize to
 * getHotOrRecommendList in that order, and returns a result typed as CommunityHttpResult of
 * HotRecommendListModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.page.HotRecommendListModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetHotOrRecommendListApi extends CommunityBaseApi {

    public int topicType;
    public int pageNum;
    public int pageSize;

    /**
     * The orderType argument is stored in topicType, which createObservable sends first; for
     * example (2, 1, 10) calls getHotOrRecommendList(2, 1, 10).
     */
    public GetHotOrRecommendListApi(int orderType, int pageNum, int pageSize) {
        this.topicType = orderType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<CommunityHttpResult<HotRecommendListModel>> createObservable(HttpService httpService) {
        return httpService.getHotOrRecommendList(topicType, pageNum, pageSize);
    }
}
