/*
 * Requests picture details for an ids string. The constructor wraps the string in a
 * GetPicDetailInfoBody once, and request sends that body through getPicDetailInfo, expecting a
 * DetailHttpResult holding a list of PictureDetailBean.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.GetPicDetailInfoBody;
import com.galmelix.iot.component.detail.model.PictureDetailBean;

import java.util.List;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class GetPicDetailInfoApi extends DetailHttpApi {

    public GetPicDetailInfoBody requestBody ;

    public GetPicDetailInfoApi(String ids){
        super();

        // The body is built here, so callers pass only the string.
        GetPicDetailInfoBody body = new GetPicDetailInfoBody();
        body.setIds(ids);

        this.requestBody = body;
    }

    @Override
    public Observable<DetailHttpResult<List<PictureDetailBean>>> request(DetailHttpService service) {
        return service.getPicDetailInfo(requestBody);
    }
}
