package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Fetches one page from getCommunityHomePage; page and pageSize are forwarded in constructor
 * order.
 */
public class GetCommunityHomePageApi extends CommunityBaseApi {

    public int page;
    public int pageSize;

    public GetCommunityHomePageApi(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.getCommunityHomePage(page, pageSize);
    }

}
