/*
 * Request that forwards the phone number and type string from its constructor, unchanged, to
 * LoginEngineConfig.getSmsCode when its observable is built.
 */
package com.galmelix.iot.component.login.http.api;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class GetSmsCodeApi extends LoginBaseApi {
    public String phone;
    public String type;

    public GetSmsCodeApi(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.getSmsCode(phone, type);
    }
}
