/*
 * Builds a CreateAlbumBean from a category id and title, then sends it through createAlbum when
 * buildObservable is called.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.request.CreateAlbumBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CreateAlbumApi extends PictureHttpApi {
    /**
     * Initialised with the field declaration, which runs before the constructor body, so the
     * setters below have an instance to fill.
     */
    public CreateAlbumBean createAlbumBean = new CreateAlbumBean();

    public CreateAlbumApi(int albumCategoryId, String title){
        createAlbumBean.setAlbumCategoryId(albumCategoryId);
        createAlbumBean.setTitle(title);
    }

    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.createAlbum(createAlbumBean);
    }
}
