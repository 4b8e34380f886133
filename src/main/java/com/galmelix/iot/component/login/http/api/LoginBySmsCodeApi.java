/*
 * Builds a RegisterRequestModel from the phone number and SMS code and sends it to loginBySmsCode.
 * Unlike LoginByPwdApi it sets no phone code, leaving whatever the model defaults to.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.RegisterRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class LoginBySmsCodeApi extends LoginBaseApi{
    public RegisterRequestModel  request;
    public LoginBySmsCodeApi(String phoneNum, String smsCode){
        request=new RegisterRequestModel();
        request.setPhoneNo(phoneNum);
        request.setSmsCode(smsCode);
    }
    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return  httpService.loginBySmsCode(request);
    }
}
