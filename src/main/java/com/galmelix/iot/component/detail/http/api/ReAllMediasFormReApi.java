/*
 * Parameterless counterpart of ReNewMediasFormReApi: request returns restoreAllFromRecycle without
 * sending any selection.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class ReAllMediasFormReApi extends DetailHttpApi{
    @Override
    public Observable request(DetailHttpService httpService) {
        return httpService.restoreAllFromRecycle();
    }
}
