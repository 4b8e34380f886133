/*
 * Updates a wallpaper by sending the UpdateWallpaperReq held since construction to
 * updateWallpaper. The object is kept by reference, so edits made to it before the observable is
 * built go out as well.
 */
package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;
import com.galmelix.iot.component.wallpaper.model.request.UpdateWallpaperReq;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public class UpdateWallpaperApi extends WallpaperBaseApi {

    public UpdateWallpaperReq request ;

    public UpdateWallpaperApi(UpdateWallpaperReq updateWallpaperReq  ) {
        this.request = updateWallpaperReq;
    }

    @Override
    public Observable createObservable(WallpaperApi apiService) {
        return apiService.updateWallpaper(request);
    }
}
