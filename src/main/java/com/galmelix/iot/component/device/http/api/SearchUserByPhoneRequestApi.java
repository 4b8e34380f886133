/*
 * Passes one phone string to the service's searchUserByPhone call and returns that observable; the
 * number is neither checked nor formatted here.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class SearchUserByPhoneRequestApi extends DeviceBaseApi {

    public String phone;

    public SearchUserByPhoneRequestApi(String phone) {
        this.phone = phone;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.searchUserByPhone(phone);
    }
}
