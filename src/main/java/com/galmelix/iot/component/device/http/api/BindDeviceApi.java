/*
 * Wraps one bind request bean and passes it to the service's bindDevice call whenever the
 * observable is built.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

/**
 * description：添加设备
 */
public class BindDeviceApi extends DeviceBaseApi {

    /**
     * Read at call time, so edits made to this bean before createObservable reach the request.
     */
    public BindRequestBean requestBean;

    public BindDeviceApi(BindRequestBean requestBean) {
        this.requestBean = requestBean;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.bindDevice(requestBean);
    }
}
