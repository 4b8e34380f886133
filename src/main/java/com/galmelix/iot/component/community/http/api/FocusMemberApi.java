/*
 * Follows a member by passing the stored member id to HttpService.focusMember.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class FocusMemberApi extends CommunityBaseApi {

    public String memberId;

    public FocusMemberApi(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Raw Observable return, so callers get no typed result.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.focusMember(memberId);
    }
}
