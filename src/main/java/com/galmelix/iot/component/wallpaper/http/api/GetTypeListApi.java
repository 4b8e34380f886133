package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;

import unnamed.ApiCall;
import unnamed.WallpaperApi;

public class GetTypeListApi extends WallpaperBaseApi{


    @Override
    public ApiCall createObservable(WallpaperApi apiService) {
        // Requests the banner list; the call takes no parameters.
        return apiService.getBannerList();
    }
}
