/*
 * Wraps one push-query request bean and hands it to the service's getPushInfo call to produce the
 * observable.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.GetPushRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

/**
 * description：获取推送信息
 */
public class GetPushInfoApi extends DeviceBaseApi {

    public GetPushRequestBean requestBean;

    public GetPushInfoApi(GetPushRequestBean requestBean) {
        this.requestBean = requestBean;
    }


    @Override
    public Observable createObservable(HttpService httpService) {
        // Uses whatever bean the public field holds at this moment.
        return httpService.getPushInfo(requestBean);
    }
}
