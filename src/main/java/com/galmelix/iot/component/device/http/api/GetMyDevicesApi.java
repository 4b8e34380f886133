package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

public class GetMyDevicesApi extends DeviceBaseApi {

    public String type;

    public GetMyDevicesApi(String type) {
        this.type = type;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        // type is sent as given; this class neither checks nor defaults it.
        return httpService.getMyDevices(type);
    }
}
