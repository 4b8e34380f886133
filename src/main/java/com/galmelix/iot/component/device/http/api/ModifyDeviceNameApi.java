/*
 * Builds its own bind request bean from a MAC id, title and set type, then sends that bean through
 * the service's modifyDeviceName call.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class ModifyDeviceNameApi extends DeviceBaseApi {

    /**
     * Initialized before the constructor body runs, so the setters there always have a bean to
     * fill.
     */
    public BindRequestBean requestBean = new BindRequestBean();

    public ModifyDeviceNameApi(String macId, String title, int type) {
        requestBean.setMacId(macId);
        requestBean.setSetType(type);
        requestBean.setTitle(title);
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.modifyDeviceName(requestBean);
    }
}
