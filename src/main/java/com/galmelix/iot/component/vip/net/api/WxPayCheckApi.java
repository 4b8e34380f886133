/*
 * Reports an order number to VipApi.sendWeChatPaySuccess, wrapped in an OrderCheckRequestModel
 * built fresh for each instance.
 */
package com.galmelix.iot.component.vip.net.api;

import com.galmelix.iot.component.vip.net.model.request.OrderCheckRequestModel;

import io.reactivex.Observable;
import unnamed.VipApi;

public class WxPayCheckApi extends VipBaseApi {

    public OrderCheckRequestModel orderCheckRequest = new OrderCheckRequestModel();

    public WxPayCheckApi(String orderNum) {
        super();
        // Only the order number is set; the model's other fields keep whatever its constructor
        // gives them.
        orderCheckRequest.setOrderNo(orderNum);

    }

    @Override
    public Observable buildObservable(VipApi httpService) {
        return httpService.sendWeChatPaySuccess(orderCheckRequest);
    }
}
