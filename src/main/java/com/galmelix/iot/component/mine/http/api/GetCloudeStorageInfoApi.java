/*
 * Keeps no fields: buildObservable forwards to getSpaceInfo on the supplied service and returns
 * that untyped Observable as is.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:获取云相册总容量
 */
public class GetCloudeStorageInfoApi extends MineBaseApi {
    @Override
    public Observable buildObservable(MineApi mMineHttpService) {

        return mMineHttpService.getSpaceInfo();
    }
}
