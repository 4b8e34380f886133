/*
 * Request for an upload token. buildObservable calls getAliToken with the uid and picSource from
 * the constructor. ComponentLoginService sends it when no unexpired token is cached.
 */
package com.galmelix.iot.component.login.http.api;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public class GetAliTokenApi extends LoginBaseApi {
    public String token;

    public String uid;
    public String picSource;

    public GetAliTokenApi(String uid, String picSource) {
        this.uid = uid;
        this.picSource = picSource;
    }

    @Override
    public Observable buildObservable(LoginEngineConfig httpService) {
        return httpService.getAliToken(uid, picSource);
    }
}
