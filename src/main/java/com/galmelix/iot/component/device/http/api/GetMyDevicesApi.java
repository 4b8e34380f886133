/*
 * Passes a single type string to the service's getMyDevices call and returns the observable it
 * yields.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetMyDevicesApi extends DeviceBaseApi {

    public String type;

    public GetMyDevicesApi(String type) {
        this.type = type;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getMyDevices(type);
    }
}
