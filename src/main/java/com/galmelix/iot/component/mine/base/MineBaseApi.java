/*
 * Base for the mine HTTP API definitions. Construction sets the "Mine" header tag and the dev base
 * URL. getObservable passes a MineApi service on to the subclass's buildObservable and returns
 * null for any other service type.
 */
package com.galmelix.iot.component.mine.base;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.MineApi;

public abstract class MineBaseApi extends BaseApi {

    public static final String TEST_BASE_URL = "https://sit.mine-api.example/";
    public static final String PRE_BASE_URL = "https://pre.mine-api.example/";
    public static final String DEV_BASE_URL = "https://dev.mine-api.example/";
    public static final String PRO_BASE_URL = "https://pro.mine-api.example/";

    public MineBaseApi() {
        setHeaderTag("Mine");
        BASE_URL = DEV_BASE_URL;
    }


    @Override
    public Observable getObservable(Object apiService) {
        if (apiService instanceof MineApi) {
            return buildObservable((MineApi) apiService);
        }
        return null;
    }

    /**
     * Each subclass builds its request from the typed MineApi service.
     */
    public abstract Observable buildObservable(MineApi apiService);
}
