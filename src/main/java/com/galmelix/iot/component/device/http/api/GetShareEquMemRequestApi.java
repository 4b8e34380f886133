/*
 * Wraps a bind request bean and passes it to the service's getShareEquMem call; the same bean type
 * also feeds the binding, unbinding, renaming and share-access requests.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

/**
 * description：获取共享成员列表
 */
public class GetShareEquMemRequestApi extends DeviceBaseApi {

    public String macId;
    public BindRequestBean requestBean;

    public GetShareEquMemRequestApi(BindRequestBean requestBean) {
        this.requestBean = requestBean;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // The bean is sent as held, with no fields filled in here.
        return httpService.getShareEquMem(requestBean);
    }
}
