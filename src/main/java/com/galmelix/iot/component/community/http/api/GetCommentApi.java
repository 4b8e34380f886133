/*
 * Fetches one page of comments and chooses the endpoint by commentType: "1" (TYPE_ZONE) lists a
 * zone's comments through getZoneComments, and any other value lists replies to a comment through
 * getCommentReplies, with the same id and paging in both cases.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class GetCommentApi extends CommunityBaseApi {

    public static final String TYPE_ZONE = "1";
    public static final String TYPE_COMMENT = "2";

    public String commentId;
    public int pageNum;
    public int pageSize;
    public String commentType;

    public GetCommentApi(String commentId, int pageNum, int pageSize, String commentType) {
        this.commentId = commentId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.commentType = commentType;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // A null or unknown commentType doesn't throw here. It takes the replies branch, so ("c1",
        // 1, 10, null) calls getCommentReplies("c1", 1, 10).
        if (TYPE_ZONE.equals(commentType)) {
            return httpService.getZoneComments(commentId, pageNum, pageSize);
        }
        return httpService.getCommentReplies(commentId, pageNum, pageSize);
    }
}
