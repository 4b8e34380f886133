/*
 * Wraps one push-deletion request bean and hands it to the service's delPushInfo call to produce
 * the observable.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.DelPushInfoRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

/**
 * description：删除推送
 */
public class DelPushInfoApi extends DeviceBaseApi {

    public DelPushInfoRequestBean requestBean;

    public DelPushInfoApi(DelPushInfoRequestBean requestBean) {
        this.requestBean = requestBean;
    }


    @Override
    public Observable createObservable(HttpService httpService) {
        // The public field is read here, not at construction, so replacing it beforehand changes
        // what is sent.
        return httpService.delPushInfo(requestBean);
    }
}
