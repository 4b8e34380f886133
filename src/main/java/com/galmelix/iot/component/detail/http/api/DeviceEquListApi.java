/*
 * Calls getDeviceEquList, always with the fixed argument "2", and types the response as a
 * DetailHttpResult holding a list of DeviceEquListModel.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.DeviceEquListModel;

import java.util.List;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class DeviceEquListApi extends DetailHttpApi {
    @Override
    public Observable<DetailHttpResult<List<DeviceEquListModel>>> request(DetailHttpService service) {
        return service.getDeviceEquList("2");
    }
}
