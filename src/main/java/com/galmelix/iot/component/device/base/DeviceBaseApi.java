/*
 * Base class for device HTTP endpoints. Each instance tags its requests with the "device" header
 * tag and sets BASE_URL to the SIT address. Subclasses build the request in createObservable,
 * which getObservable calls only for an HttpService, returning null for any other service object.
 */
package com.galmelix.iot.component.device.base;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public abstract class DeviceBaseApi extends BaseApi {

    public static final String DEV_URL = "https://dev.api.example/";
    public static final String SIT_URL = "https://sit.api.example/";
    public static final String PRE_URL = "https://pre.api.example/";
    public static final String PRO_URL = "https://pro.api.example/";

    public DeviceBaseApi() {
        setHeaderTag("device");
        BASE_URL = SIT_URL;
    }

    @Override
    public Observable getObservable(Object service) {
        if (service instanceof HttpService) {
            return createObservable((HttpService) service);
        }
        return null;
    }


    public abstract Observable createObservable(HttpService service);
}
