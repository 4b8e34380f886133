/*
 * Wraps a bind request bean and sends it through the service's unBindDevice call to produce the
 * observable.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class UnBindDeviceApi extends DeviceBaseApi {

    /**
     * Same codes, "1" and "2", as the unaccept request declares; nothing here checks them.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";

    public String macId;
    public String uId;
    public String type;
    public BindRequestBean requestBean;

    public UnBindDeviceApi(BindRequestBean requestBean) {
        this.requestBean = requestBean;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.unBindDevice(requestBean);
    }
}
