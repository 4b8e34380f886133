/*
 * Follows a topic by passing the stored topic id to HttpService.focusTopic.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class FocusTopicApi extends CommunityBaseApi {

    public String topicId;

    public FocusTopicApi(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Raw Observable return, so callers get no typed result.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.focusTopic(topicId);
    }
}
