/*
 * Counterpart of the add-slave-user request: holds a MAC id and a user id and forwards them, in
 * that order, to the service's removeSlaveUser call.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class RemoveSlaveUserRequestApi extends DeviceBaseApi {

    public String macId;

    public String uId;

    public RemoveSlaveUserRequestApi(String macId, String uId) {
        this.macId = macId;
        this.uId = uId;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.removeSlaveUser(macId, uId);
    }
}
