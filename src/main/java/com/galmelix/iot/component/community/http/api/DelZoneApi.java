package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Wraps one delZone call; zoneId is read when the call is created.
 */
public class DelZoneApi extends CommunityBaseApi {

    public String zoneId;

    public DelZoneApi(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.delZone(zoneId);
    }
}
