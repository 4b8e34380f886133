/*
 * Keeps a reference to the ThirdOauthRequestModel supplied by the caller and hands it to
 * thirdLoginBind when the observable is built. The service therefore receives the caller's own
 * object.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.component.login.model.request.ThirdOauthRequestModel;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class ThirdLoginBindApi extends LoginBaseApi {
    public ThirdOauthRequestModel thirdOauthRequest;

    public ThirdLoginBindApi(ThirdOauthRequestModel mthirdOauthRequest) {
        thirdOauthRequest = mthirdOauthRequest;
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.thirdLoginBind(thirdOauthRequest);
    }
}
