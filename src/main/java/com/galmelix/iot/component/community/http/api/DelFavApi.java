/*
 * Removes a fav record by id through HttpService.delFav and returns that Observable unchanged.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class DelFavApi extends CommunityBaseApi {

    public String favId;

    public DelFavApi(String favId) {
        this.favId = favId;
    }

    /**
     * Raw Observable return, so callers get no typed result.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.delFav(favId);
    }

}
