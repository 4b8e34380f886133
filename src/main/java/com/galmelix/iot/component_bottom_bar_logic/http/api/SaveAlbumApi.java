/*
 * Request object that packs a manage id and a list of media info beans into a SaveAlbumBean and
 * sends it through the service's saveAlbum call.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.SaveAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import java.util.List;

import io.reactivex.Observable;

public class SaveAlbumApi extends PictureHttpApi {
    public SaveAlbumBean saveAlbumBean = new SaveAlbumBean();

    /**
     * The field initializer creates the bean before this body runs, so both setters fill the same
     * instance that getObservable later sends.
     */
    public SaveAlbumApi(int manageId, List<MemoryMediaInfoBean> memoryMediaInfoBeans) {
        saveAlbumBean.setManageId(manageId);
        saveAlbumBean.setAlbums(memoryMediaInfoBeans);
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.saveAlbum(saveAlbumBean);
    }

}
