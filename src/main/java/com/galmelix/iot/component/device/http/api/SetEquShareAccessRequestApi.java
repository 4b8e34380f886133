/*
 * Takes a bind request bean and passes it to the service's setEquShareAccess call whenever the
 * observable is built.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class SetEquShareAccessRequestApi extends DeviceBaseApi {

    public String macId;
    public String uId;
    public BindRequestBean requestBean;

    public SetEquShareAccessRequestApi(BindRequestBean requestBean) {
        this.macId = macId;
        this.uId = uId;
        this.requestBean = requestBean;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // The bean is sent as held, so fill it before this call.
        return httpService.setEquShareAccess(requestBean);
    }
}
