/*
 * Request object that stores an int id and asks the service's getShareAlbumList for it. The result
 * is typed as an Observable of PictureHttpResult wrapping ShareAlbumListBean.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.ShareAlbumListBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class GetShareAlbumListApi extends PictureHttpApi {
    public int id;
    public GetShareAlbumListApi(int id) {
        this.id=id;
    }

    /**
     * The id is read at call time, so changing the public field later changes the request.
     */
    @Override
    public Observable<PictureHttpResult<ShareAlbumListBean>> getObservable(PictureHttpService httpService) {
        return httpService.getShareAlbumList(id);
    }
}
