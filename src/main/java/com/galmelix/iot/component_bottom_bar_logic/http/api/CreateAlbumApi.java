/*
 * Request object that fills a CreateAlbumBean with a category id and a title, then sends that bean
 * through the service's createAlbum call.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.request.CreateAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class CreateAlbumApi extends PictureHttpApi {
    public CreateAlbumBean createAlbumBean = new CreateAlbumBean();

    /**
     * The field initializer has already built the bean before this body runs, so the setters
     * always act on an existing instance.
     */
    public CreateAlbumApi(int albumCategoryId, String albumName) {
        createAlbumBean.setAlbumCategoryId(albumCategoryId);
        createAlbumBean.setTitle(albumName);
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.createAlbum(createAlbumBean);
    }
}
