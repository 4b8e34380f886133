/*
 * Sends the CommentRequestBoby fixed at construction through commentShareAlbum. The result is
 * typed DetailHttpResult<Object>, so callers read the header-derived code and message rather than
 * a typed payload.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.CommentRequestBoby;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class CommentShareAlbumApi extends DetailHttpApi {

    public final CommentRequestBoby requestBody;

    public CommentShareAlbumApi(CommentRequestBoby requestBody){
        super();
        this.requestBody = requestBody;
    }

    @Override
    public Observable<DetailHttpResult<Object>> request(DetailHttpService service) {
        return service.commentShareAlbum(requestBody);
    }
}
