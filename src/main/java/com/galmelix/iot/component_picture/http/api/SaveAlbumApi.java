/*
 * Packs a manage id and a list of IdBean entries into one SaveAlbumBean and sends it through
 * saveAlbum when buildObservable is called.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.IdBean;
import com.galmelix.iot.component_picture.bean.request.SaveAlbumBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import java.util.List;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class SaveAlbumApi extends PictureHttpApi {
    /**
     * Created with the field so both setters in the constructor have an instance; setAlbums
     * receives the caller's list reference as it stands.
     */
    public SaveAlbumBean saveAlbumBean = new SaveAlbumBean();

    public SaveAlbumApi(int manageId, List<IdBean> beans){
        saveAlbumBean.setManageId(manageId);
        saveAlbumBean.setAlbums(beans);
    }

    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.saveAlbum(saveAlbumBean);
    }
}
