/*
 * Requests one page from getFocusMemberZoneInfo, passing the stored page number and size.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetFocusMemberZoneInfoApi extends CommunityBaseApi {

    public int pageNum;
    public int pageSize;

    public GetFocusMemberZoneInfoApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Returns a raw Observable, so callers get no compile-time element type, and the values pass
     * through in constructor order.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.getFocusMemberZoneInfo(pageNum, pageSize);
    }
}
