/*
 * Request that passes the phone and image code from its constructor to
 * LoginEngineConfig.getRegisterSmsCode. It mirrors ForgetGetSmsCodeApi apart from the service
 * method it calls.
 */
package com.galmelix.iot.component.login.http.api;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class RegisterGetSmsCodeApi extends LoginBaseApi{
    public String phone;
    public String imgCode;

    public RegisterGetSmsCodeApi(String phone, String imgCode){
        this.phone=phone;
        this.imgCode=imgCode;
    }
    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return  httpService.getRegisterSmsCode(phone,imgCode);
    }
}
