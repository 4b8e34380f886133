/*
 * Requests one page from getSelfPublishZone, typed as CommunityHttpResult wrapping ZoneListModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.ZoneListModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetSelfPublishZoneApi extends CommunityBaseApi {

    public int pageNum;
    public int pageSize;

    public GetSelfPublishZoneApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Shares ZoneListModel with the other zone-list requests, so one subscriber type can handle
     * them. Paging passes through in constructor order, for example (1, 10) calls
     * getSelfPublishZone(1, 10).
     */
    @Override
    public Observable<CommunityHttpResult<ZoneListModel>> createObservable(HttpService httpService) {
        return httpService.getSelfPublishZone(pageNum, pageSize);
    }
}
