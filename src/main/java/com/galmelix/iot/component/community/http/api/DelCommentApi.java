package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import unnamed.ApiCall;
import unnamed.HttpService;

/**
 * Wraps one delComment call; commentId is read when the call is created.
 */
public class DelCommentApi extends CommunityBaseApi {

    public String commentId;

    public DelCommentApi(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public ApiCall createObservable(HttpService httpService) {
        return httpService.delComment(commentId);
    }
}
