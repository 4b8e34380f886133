package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

public class GetUserInfoApi extends CommunityBaseApi {

    /**
     * A String id, while GetSelfZoneInfoApi takes its userId as an int.
     */
    public String userId;

    public GetUserInfoApi(String userId) {
        this.userId = userId;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.getUserInfo(userId);
    }
}
