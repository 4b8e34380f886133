package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Takes no parameters; every instance builds the same getBannerList call.
 */
public class GetBannerListApi extends CommunityBaseApi {

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.getBannerList();
    }
}
