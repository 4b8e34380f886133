/*
 * Request object that holds one string id, set at construction, and passes it to the service's
 * getAlbumList when asked for its Observable.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import java.util.List;

import io.reactivex.Observable;

public class AlbumListApi extends PictureHttpApi {
    public String id;
    public AlbumListApi(String id) {
        this.id=id;
    }

    /**
     * Reads id at call time, so a change made to the public field after construction is what gets
     * sent.
     */
    @Override
    public Observable<PictureHttpResult<List<AlbumInfoBean>>> getObservable(PictureHttpService httpService) {
        return httpService.getAlbumList(id);
    }
}
