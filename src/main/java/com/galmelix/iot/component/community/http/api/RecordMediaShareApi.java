/*
 * Records a media share by passing a RecordMediaShareRequestBean to HttpService.recordMediaShare.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.model.request.RecordMediaShareRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class RecordMediaShareApi extends CommunityBaseApi {

    /**
     * Public and mutable, so it is read when createObservable runs rather than at construction.
     * The raw Observable return gives callers no typed result.
     */
    public RecordMediaShareRequestBean mediaShareRequest;

    public RecordMediaShareApi(RecordMediaShareRequestBean mediaShareRequestBean) {
        this.mediaShareRequest = mediaShareRequestBean;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.recordMediaShare(mediaShareRequest);
    }
}
