/*
 * Deletes wallpapers: when the base class asks for the observable, the id string given to the
 * constructor goes unchanged to the batch delete call.
 */
package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public class DeleteWallpaperApi extends WallpaperBaseApi{


        public String wallpaperIds;

        public DeleteWallpaperApi(String id) {
            wallpaperIds = id;
        }

        @Override
        public Observable createObservable(WallpaperApi apiService) {
            return apiService.batchDeleteWallpaper(wallpaperIds);
        }
}
