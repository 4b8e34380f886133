package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Fetches one page from getFocusMemberList; pageNum and pageSize are forwarded in that order.
 */
public class GetFocusMemberListApi extends CommunityBaseApi {

    public int pageNum;
    public int pageSize;

    public GetFocusMemberListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.getFocusMemberList(pageNum, pageSize);
    }
}
