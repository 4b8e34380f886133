/*
 * Puts a search text into a SearchLogBean and sends that bean through saveSearchLog when
 * buildObservable is called.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.SearchLogBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class SaveSearchLogApi extends PictureHttpApi {
    /**
     * Created with the field so the constructor's setContent call has an instance to write to.
     */
    public SearchLogBean searchLogBean = new SearchLogBean();

    public SaveSearchLogApi(String content){
        searchLogBean.setContent(content);
    }

    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.saveSearchLog(searchLogBean);
    }
}
