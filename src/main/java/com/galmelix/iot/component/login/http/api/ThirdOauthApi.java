/*
 * Keeps a reference to the given ThirdOauthRequestModel and forwards it to
 * LoginEngineConfig.thirdOauth. A null model is stored and passed on as it is.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.ThirdOauthRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class ThirdOauthApi extends LoginBaseApi{
    public ThirdOauthRequestModel thirdOauthRequest;
    public ThirdOauthApi(ThirdOauthRequestModel mthirdOauthRequest){
        thirdOauthRequest=mthirdOauthRequest;
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return  httpService.thirdOauth(thirdOauthRequest);
    }

}
