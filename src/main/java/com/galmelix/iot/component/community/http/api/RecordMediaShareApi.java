package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.model.request.RecordMediaShareRequestBean;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Passes the same RecordMediaShareRequestBean object to recordMediaShare, so edits made before
 * createObservable runs are included.
 */
public class RecordMediaShareApi extends CommunityBaseApi {

    public RecordMediaShareRequestBean mediaShareRequest;

    public RecordMediaShareApi(RecordMediaShareRequestBean mediaShareRequestBean) {
        this.mediaShareRequest = mediaShareRequestBean;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.recordMediaShare(mediaShareRequest);
    }
}
