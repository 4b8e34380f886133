package com.galmelix.iot.component.community.base;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

/**
 * Base of the community APIs. Each subclass builds its call from the community HttpService.
 */
public abstract class CommunityBaseApi extends BaseApi {

    public static final String DEV_URL = "https://dev.community-api.example/";
    public static final String SIT_URL = "https://sit.community-api.example/";
    public static final String PRE_URL = "https://pre.community-api.example/";
    public static final String PRO_URL = "https://pro.community-api.example/";

    public CommunityBaseApi() {
        // The "community" tag selects the header interceptor of the community component.
        setHeaderTag("community");
        BASE_URL = SIT_URL;
    }

    @Override
    public Observable getObservable(Object service) {
        // Any other service type gives no call.
        if (service instanceof HttpService) {
            return createObservable((HttpService) service);
        }
        return null;
    }

    public abstract Observable createObservable(HttpService httpService);
}
