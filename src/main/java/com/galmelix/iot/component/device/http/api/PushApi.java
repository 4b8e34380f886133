/*
 * Fills its own push request with id and MAC strings at construction and sends it through the
 * service's push call.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;
import com.galmelix.iot.component.device.model.request.PushRequest;

import io.reactivex.Observable;
import unnamed.HttpService;

public class PushApi extends DeviceBaseApi {

    /**
     * Created before the constructor body, which then sets ids and macs on it.
     */
    public PushRequest request = new PushRequest();

    public PushApi(String ids, String macs) {
        request.setIds(ids);
        request.setMacs(macs);
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.push(request);
    }
}
