/*
 * Posts a comment from one request bean to one of two endpoints: commentType "1" (TYPE_ZONE) goes
 * to submitZoneComment, and any other value goes to submitComment.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.model.request.SubmitCommentRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class SubmitCommentApi extends CommunityBaseApi {

    public static final String TYPE_ZONE = "1";
    public static final String TYPE_COMMENT = "2";

    /**
     * The same bean is sent on both branches; only the endpoint depends on commentType.
     */
    public SubmitCommentRequestBean commentRequest;
    public String commentType;

    public SubmitCommentApi(SubmitCommentRequestBean commentRequest, String commentType) {
        this.commentRequest = commentRequest;
        this.commentType = commentType;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // Because the constant comes first in equals, a null commentType takes the submitComment
        // path instead of throwing.
        if (TYPE_ZONE.equals(commentType)) {
            return httpService.submitZoneComment(commentRequest);
        }
        return httpService.submitComment(commentRequest);
    }
}
