/*
 * Takes no parameters and turns into the service's banner-list call when the base class asks for
 * an observable.
 */
package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public class GetTypeListApi extends WallpaperBaseApi{


    @Override
    public Observable createObservable(WallpaperApi apiService) {
        return apiService.getBannerList();
    }
}
