/*
 * Takes no parameters; request returns the service's deleteAllPicture observable, so every
 * instance makes an identical call.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class DeleteAllPictureApi extends DetailHttpApi {
    @Override
    public Observable request(DetailHttpService service) {
        return service.deleteAllPicture();
    }
}
