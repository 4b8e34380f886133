/*
 * Requests homeHotTalk with no parameters, typed as CommunityHttpResult wrapping HotTalkModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.HotTalkModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class HomeHotTalkApi extends CommunityBaseApi {

    /**
     * Has no fields, so every instance issues the same request, and the typed return saves
     * subscribers a cast.
     */
    @Override
    public Observable<CommunityHttpResult<HotTalkModel>> createObservable(HttpService httpService) {
        return httpService.homeHotTalk();
    }
}
