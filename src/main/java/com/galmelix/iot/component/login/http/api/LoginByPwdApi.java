/*
 * Builds a RegisterRequestModel at construction from the phone number and password, with the phone
 * code fixed to 86. buildObservable sends that model to loginByPwd.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.RegisterRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class LoginByPwdApi extends LoginBaseApi {

    public RegisterRequestModel  request;
    public LoginByPwdApi(String phoneNum, String pwd) {
        request=new RegisterRequestModel();
        request.setPhoneNo(phoneNum);
        request.setPassword(pwd);
        request.setPhoneCode("86");
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.loginByPwd(request);
    }

}
