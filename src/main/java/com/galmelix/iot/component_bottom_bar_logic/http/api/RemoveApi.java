/*
 * Request object for the service's removeFromAlbum call, which takes two arguments: the ids string
 * and a RemovePictureBean.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.RemovePictureBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class RemoveApi extends PictureHttpApi {
    public RemovePictureBean mRemovePictureBean = new RemovePictureBean();
    public String ids;

    /**
     * The album and category ids go into the bean, while ids stays a separate field, which matches
     * the two arguments passed in getObservable.
     */
    public RemoveApi(String ids, int albumId, int categoryId) {
        mRemovePictureBean.setAlbumId(albumId);
        mRemovePictureBean.setCategoryId(categoryId);
        this.ids = ids;
    }

    @Override
    public Observable<PictureHttpResult<Object>> getObservable(PictureHttpService httpService) {
        return httpService.removeFromAlbum(ids,mRemovePictureBean);
    }
}
