/*
 * Sends a default flag and a MAC id to the service's setDefaultDevice call when the observable is
 * built.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

/**
 * description：设备设为默认
 */
public class SetDefaultDeviceApi extends DeviceBaseApi {

    /**
     * A string here, unlike the int flag of the device-settings request, so it is passed on
     * without conversion.
     */
    public String isDefault;
    public String macId;


    public SetDefaultDeviceApi(String isDefault, String macId) {
        this.isDefault = isDefault;
        this.macId = macId;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.setDefaultDevice(isDefault, macId);
    }
}
