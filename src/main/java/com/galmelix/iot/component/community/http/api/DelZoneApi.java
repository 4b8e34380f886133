/*
 * Deletes a zone by id through HttpService.delZone and returns that Observable unchanged.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class DelZoneApi extends CommunityBaseApi {

    public String zoneId;

    public DelZoneApi(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Raw Observable return, so callers get no typed result.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.delZone(zoneId);
    }
}
