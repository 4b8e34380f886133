/*
 * Forwards a user id, a type code and a MAC id to the service's delSlaveUnAccept call when the
 * observable is built.
 */
package com.galmelix.iot.component.device.http.api;

import com.galmelix.iot.component.device.base.DeviceBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class DelSlaveUnAcceptApi extends DeviceBaseApi {

    /**
     * Code strings a caller may pass as type; the constructor accepts any string.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";

    public String uId;
    public String type;
    public String macId;

    public DelSlaveUnAcceptApi(String uId, String type, String macId) {
        this.uId = uId;
        this.type = type;
        this.macId = macId;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        // Argument order differs from the constructor's: macId first, then uId, then type.
        return httpService.delSlaveUnAccept(macId, uId, type);
    }
}
