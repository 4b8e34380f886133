/*
 * Requests recommended users with no parameters, typed as CommunityHttpResult wrapping a List of
 * RecommendUserModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.model.response.RecommendUserModel;

import java.util.List;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetRecommendUserApi extends CommunityBaseApi {

    /**
     * The list element type is part of the signature, so subscribers iterate RecommendUserModel
     * entries without casting.
     */
    @Override
    public Observable<CommunityHttpResult<List<RecommendUserModel>>> createObservable(HttpService httpService) {
        return httpService.getRecommendUser();
    }
}
