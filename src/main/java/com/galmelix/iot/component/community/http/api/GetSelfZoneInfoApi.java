/*
 * Requests getSelfZoneInfo for one user, typed as CommunityHttpResult wrapping SelfZoneInfoModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.SelfZoneInfoModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetSelfZoneInfoApi extends CommunityBaseApi {

    /**
     * Held as an int here, while GetUserInfoApi and GetZoneByUserIdApi take a String userId, so
     * callers need an int to use this request.
     */
    public int userId;

    public GetSelfZoneInfoApi(int userId) {
        this.userId = userId;
    }

    @Override
    public Observable<CommunityHttpResult<SelfZoneInfoModel>> createObservable(HttpService httpService) {
        return httpService.getSelfZoneInfo(userId);
    }
}
