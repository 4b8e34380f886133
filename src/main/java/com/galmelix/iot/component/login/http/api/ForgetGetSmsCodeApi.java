/*
 * Request that passes the phone and image code given at construction to
 * LoginEngineConfig.getForgetSmsCode when its observable is built.
 */
package com.galmelix.iot.component.login.http.api;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class ForgetGetSmsCodeApi extends LoginBaseApi{
    public String phone;
    public String imgCode;
    public ForgetGetSmsCodeApi(String phone, String imgCode){
        this.phone=phone;
        this.imgCode=imgCode;
    }
    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.getForgetSmsCode(phone,imgCode);
    }
}
