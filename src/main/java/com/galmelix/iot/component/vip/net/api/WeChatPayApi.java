/*
 * Creates a WeChat Pay order by handing the stored OrderRequestModel to VipApi.createWeChatOrder
 * when the base class asks for an observable.
 */
package com.galmelix.iot.component.vip.net.api;

import com.galmelix.iot.component.vip.net.model.request.OrderRequestModel;

import io.reactivex.Observable;
import unnamed.VipApi;

public class WeChatPayApi extends VipBaseApi {

    public OrderRequestModel orderRequest;

    /**
     * The argument is the whole request model, kept by reference and sent as is.
     */
    public WeChatPayApi(OrderRequestModel goodsId) {
        super();
        orderRequest = goodsId;

    }

    @Override
    public Observable buildObservable(VipApi httpService) {
        return httpService.createWeChatOrder(orderRequest);
    }


}
