package com.galmelix.iot.component.login.http.api;

import unnamed.ApiCall;
import unnamed.LoginEngineConfig;

/**
 * Calls test2 on the login service with no parameters.
 */
public class Test2Api extends LoginBaseApi{

    @Override
    public ApiCall buildObservable(LoginEngineConfig httpService) {
        return  httpService.test2();
    }

}
