package com.galmelix.iot.component.vip.net.api;

import io.reactivex.Observable;
import unnamed.VipApi;

/**
 * No parameters; asks getMemberGoods for the goods list and the membership end.
 */
public class GetMembergoodsListApi extends VipBaseApi {

    @Override
    public Observable buildObservable(VipApi httpService) {
        return httpService.getMemberGoods();
    }
}
