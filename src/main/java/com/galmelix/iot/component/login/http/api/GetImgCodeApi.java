/*
 * Request that hands the phone number given at construction to LoginEngineConfig.getImgCode when
 * its observable is built.
 */
package com.galmelix.iot.component.login.http.api;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class GetImgCodeApi extends LoginBaseApi{

    public String phone;

    public GetImgCodeApi(String phone){
        this.phone=phone;
    }
    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.getImgCode(phone);
    }
}
