/*
 * Sends a RegisterRequestModel holding the phone number, the SMS code and the new password to
 * modifyPassword. The password parameter is stored as newPassword, whereas RegisterApi stores it
 * as password.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.RegisterRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class ModifyPasswordApi extends LoginBaseApi{
    public RegisterRequestModel  request;

    public ModifyPasswordApi(String phoneNo, String password, String smsCode){
        request=new RegisterRequestModel();
        request.setPhoneNo(phoneNo);
        request.setNewPassword(password);
        request.setSmsCode(smsCode);
    }
    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.modifyPassword(request);
    }
}
