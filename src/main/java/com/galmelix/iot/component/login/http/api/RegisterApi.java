/*
 * Sends a RegisterRequestModel filled with the phone number, password and SMS code to register. It
 * uses the same model as ModifyPasswordApi but sets password rather than newPassword, and it sets
 * no phone code.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.RegisterRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class RegisterApi extends LoginBaseApi{
    public RegisterRequestModel request;
    public RegisterApi(String phoneNo, String password, String smsCode){
        request=new RegisterRequestModel();
        request.setPhoneNo(phoneNo);
        request.setPassword(password);
        request.setSmsCode(smsCode);
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.register(request);
    }
}
