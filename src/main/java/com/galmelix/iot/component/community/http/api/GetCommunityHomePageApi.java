/*
 * Requests one page of the community home page through HttpService.getCommunityHomePage.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetCommunityHomePageApi extends CommunityBaseApi {

    public int page;
    public int pageSize;

    public GetCommunityHomePageApi(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Both values pass through unchanged in constructor order, for example (1, 10) calls
     * getCommunityHomePage(1, 10).
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getCommunityHomePage(page, pageSize);
    }

}
