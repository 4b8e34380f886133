/*
 * Requests one page of the followed-member list through HttpService.getFocusMemberList.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetFocusMemberListApi extends CommunityBaseApi {

    public int pageNum;
    public int pageSize;

    public GetFocusMemberListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * pageNum and pageSize pass through in constructor order, for example (1, 20) calls
     * getFocusMemberList(1, 20).
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getFocusMemberList(pageNum, pageSize);
    }
}
