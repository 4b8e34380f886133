/*
 * Fetches one wallpaper: the id given to the constructor goes straight to the service's
 * getWallpaper call when the observable is built.
 */
package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public class GetWallpaperDetailApi extends WallpaperBaseApi{


        public String wallpaperId;

        public GetWallpaperDetailApi(String id) {
            wallpaperId = id;
        }

        @Override
        public Observable createObservable(WallpaperApi apiService) {
            return apiService.getWallpaper(wallpaperId);
        }
}
