/*
 * Requests one page of zones for a given user, typed as CommunityHttpResult wrapping
 * ZoneListModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.ZoneListModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetZoneByUserIdApi extends CommunityBaseApi {

    public String userId;
    public int pageNum;
    public int pageSize;

    /**
     * Constructor order matches the call order, so ("u1", 1, 10) calls getZoneByUserId("u1", 1,
     * 10). The user id is a String here, unlike the int id in GetSelfZoneInfoApi.
     */
    public GetZoneByUserIdApi(String userId, int pageNum, int pageSize) {
        this.userId = userId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<CommunityHttpResult<ZoneListModel>> createObservable(HttpService httpService) {
        return httpService.getZoneByUserId(userId, pageNum, pageSize);
    }
}
