/*
 * Requests likedRank with no parameters, typed as CommunityHttpResult wrapping LikedRankModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.LikedRankModel;

import io.reactivex.Observable;
import unnamed.HttpService;

public class LikedRankApi extends CommunityBaseApi {

    /**
     * Has no fields, so every instance issues the same request, and the typed return saves
     * subscribers a cast.
     */
    @Override
    public Observable<CommunityHttpResult<LikedRankModel>> createObservable(HttpService httpService) {
        return httpService.likedRank();
    }
}
