/*
 * Stores a MAC id and a user id and, when its observable is requested, forwards both to the
 * service's addSlaveUser call and returns that observable unchanged.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class AddSlaveUserRequestApi extends DeviceBaseApi {

    public String macId;

    public String uId;

    public AddSlaveUserRequestApi(String macId, String uId) {
        this.macId = macId;
        this.uId = uId;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.addSlaveUser(macId, uId);
    }
}
