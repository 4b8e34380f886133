/*
 * Wraps delPushInfo. The DelPushInfoRequestBean passed to the constructor is stored and handed
 * unchanged to the service each time request runs.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.model.component.DelPushInfoRequestBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class DelPushInfoApi extends DetailHttpApi {

    public DelPushInfoRequestBean requestBean;

    public DelPushInfoApi(DelPushInfoRequestBean requestBean){
        this.requestBean = requestBean;
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.delPushInfo(requestBean);
    }
}
