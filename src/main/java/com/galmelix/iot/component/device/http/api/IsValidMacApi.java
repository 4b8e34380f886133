/*
 * Sends one MAC id to the service's isValidMac call and returns the resulting observable
 * unchanged.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class IsValidMacApi extends DeviceBaseApi {

    public String macId;

    public IsValidMacApi(String macId) {
        this.macId = macId;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.isValidMac(macId);
    }
}
