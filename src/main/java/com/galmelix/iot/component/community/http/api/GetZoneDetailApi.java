package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Wraps one getZoneDetail call; zoneId is read when the call is created.
 */
public class GetZoneDetailApi extends CommunityBaseApi {

    public String zoneId;

    public GetZoneDetailApi(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.getZoneDetail(zoneId);
    }
}
