/*
 * Stores an int flag and a MAC id and passes them to the service's getMyDeviceSet call to build
 * the observable.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetMyDeviceSetApi extends DeviceBaseApi {

    public int isDefault;
    public String macId;

    public GetMyDeviceSetApi(int isDefault, String macId) {
        this.isDefault = isDefault;
        this.macId = macId;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // String.valueOf turns the flag into decimal text, so 1 is sent as "1" and 0 as "0".
        return httpService.getMyDeviceSet(String.valueOf(isDefault), macId);
    }
}
