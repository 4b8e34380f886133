/*
 * Asks HttpService.cancelFocusMember to cancel following a member, passing the member id given to
 * the constructor.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class CancelFocusMemberApi extends CommunityBaseApi {

    public String memberId;

    public CancelFocusMemberApi(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Raw Observable return, so callers must cast emitted items themselves.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.cancelFocusMember(memberId);
    }
}
