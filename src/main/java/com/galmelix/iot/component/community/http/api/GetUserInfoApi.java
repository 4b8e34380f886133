/*
 * Requests user info by passing the stored String user id to HttpService.getUserInfo.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetUserInfoApi extends CommunityBaseApi {

    public String userId;

    public GetUserInfoApi(String userId) {
        this.userId = userId;
    }

    /**
     * Raw Observable return, so callers get no typed result.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getUserInfo(userId);
    }
}
