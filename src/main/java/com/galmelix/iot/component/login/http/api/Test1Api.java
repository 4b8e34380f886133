/*
 * Request with no fields or parameters, whose observable comes straight from
 * LoginEngineConfig.test1.
 */
package com.galmelix.iot.component.login.http.api;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class Test1Api extends LoginBaseApi{

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return  httpService.test1();
    }

}
