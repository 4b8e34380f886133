/*
 * Requests one page of zones under a topic, typed as CommunityHttpResult wrapping ZoneListModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.ZoneListModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetZoneListByTopicApi extends CommunityBaseApi {

    public int page;
    public int pageSize;
    public String topicId;
    public String orderType;

    /**
     * The constructor takes page, pageSize, topicId, orderType, but createObservable sends
     * topicId, orderType, page, pageSize; for example (1, 10, "t", "2") calls
     * getZoneListByTopic("t", "2", 1, 10).
     */
    public GetZoneListByTopicApi(int page, int pageSize, String topicId, String orderType) {
        this.page = page;
        this.pageSize = pageSize;
        this.topicId = topicId;
        this.orderType = orderType;
    }

    @Override
    public Observable<CommunityHttpResult<ZoneListModel>> createObservable(HttpService httpService) {
        return httpService.getZoneListByTopic(topicId, orderType, page, pageSize);
    }
}
