package com.galmelix.iot.component.login.http.api;

import unnamed.ApiCall;
import unnamed.LoginEngineConfig;

/**
 * Calls test1 on the login service with no parameters.
 */
public class Test1Api extends LoginBaseApi{

    @Override
    public ApiCall buildObservable(LoginEngineConfig httpService) {
        return  httpService.test1();
    }

}
