package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

/**
 * Wraps deleteComment with the numeric comment id fixed at construction. The response is typed
 * DetailHttpResult<Object>, so callers read the header-derived code and message, not a typed
 * payload.
 */
public class DeleteCommentApi extends DetailHttpApi {

    public int commentId;

    public DeleteCommentApi(int commentId){
        super();
        this.commentId = commentId;
    }

    @Override
    public Observable<DetailHttpResult<Object>> request(DetailHttpService service) {
        return service.deleteComment(commentId);
    }
}
