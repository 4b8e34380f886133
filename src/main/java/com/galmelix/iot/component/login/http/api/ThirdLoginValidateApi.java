/*
 * Holds the caller's ThirdOauthRequestModel by reference and passes it to thirdLoginValidate when
 * its observable is built, so the service gets that same object rather than a copy.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.ThirdOauthRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class ThirdLoginValidateApi extends LoginBaseApi {
    public ThirdOauthRequestModel thirdOauthRequest;

    public ThirdLoginValidateApi(ThirdOauthRequestModel mthirdOauthRequest) {
        thirdOauthRequest = mthirdOauthRequest;
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.thirdLoginValidate(thirdOauthRequest);
    }
}
