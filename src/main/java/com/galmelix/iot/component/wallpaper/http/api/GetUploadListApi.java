/*
 * Requests one page of the upload list: the page number and size are wrapped in a new
 * GetUploadWallpaperReq each time the observable is built.
 */
package com.galmelix.iot.component.wallpaper.http.api;

import com.galmelix.iot.component.wallpaper.base.WallpaperBaseApi;
import com.galmelix.iot.component.wallpaper.model.request.GetUploadWallpaperReq;

import io.reactivex.Observable;
import unnamed.WallpaperApi;

public class GetUploadListApi extends WallpaperBaseApi{


        public int pageNumber;

        public int pageSize;


        /**
         * currentPage is stored as pageNumber, and neither value is range-checked.
         */
        public GetUploadListApi(int currentPage, int pageSize) {
            this.pageNumber = currentPage;
            this.pageSize = pageSize;
        }

        @Override
        public Observable createObservable(WallpaperApi apiService) {
            return apiService.getUploadList(new GetUploadWallpaperReq(pageNumber,pageSize));
        }
}
