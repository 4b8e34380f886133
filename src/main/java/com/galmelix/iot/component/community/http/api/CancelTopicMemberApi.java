/*
 * Cancels a topic membership by sending both a topic id and an integer topic type to
 * HttpService.cancelTopicMember.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class CancelTopicMemberApi extends CommunityBaseApi {

    public String topicId;
    public int topicType;

    public CancelTopicMemberApi(String topicId, int topicType) {
        this.topicId = topicId;
        this.topicType = topicType;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // Arguments go in constructor order, id first then type, so the two values can't be
        // swapped silently.
        return httpService.cancelTopicMember(topicId, topicType);
    }
}
