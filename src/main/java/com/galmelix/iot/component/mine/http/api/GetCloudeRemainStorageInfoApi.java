/*
 * Keeps no fields: buildObservable forwards to getFreeSpace on the supplied service and returns
 * that untyped Observable as is.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:获取云相册剩余容量
 */
public class GetCloudeRemainStorageInfoApi extends MineBaseApi {
    @Override
    public Observable buildObservable(MineApi mMineHttpService) {

        return mMineHttpService.getFreeSpace();
    }
}
