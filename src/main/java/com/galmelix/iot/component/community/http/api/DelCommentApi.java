/*
 * Deletes a comment by id through HttpService.delComment, which builds the Observable that is
 * returned.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class DelCommentApi extends CommunityBaseApi {

    public String commentId;

    public DelCommentApi(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Raw Observable return, so callers get no typed result.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.delComment(commentId);
    }
}
