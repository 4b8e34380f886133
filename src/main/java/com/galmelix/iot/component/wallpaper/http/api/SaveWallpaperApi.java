/*
 * Saves a wallpaper by sending the SaveWallpaperReq held since construction to saveWallpaper. The
 * object is kept by reference, so changes made to it before the observable is built are sent too.
 */
package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;
import com.galmelix.iot.component.wallpaper.model.request.SaveWallpaperReq;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public class SaveWallpaperApi extends WallpaperBaseApi {

    public SaveWallpaperReq request ;

    public SaveWallpaperApi(SaveWallpaperReq request  ) {
        this.request = request;
    }

    @Override
    public Observable createObservable(WallpaperApi apiService) {
        return apiService.saveWallpaper(request);
    }
}
