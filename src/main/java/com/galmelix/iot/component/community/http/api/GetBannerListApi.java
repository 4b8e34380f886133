/*
 * Requests the banner list with no parameters through HttpService.getBannerList and returns its
 * raw Observable.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetBannerListApi extends CommunityBaseApi {

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getBannerList();
    }
}
