package com.galmelix.iot.component.wallpaper.model.request;

/**
 * Body of the page of the user's uploaded wallpapers.
 */
public class GetUploadWallpaperReq {

    public int pageNumber;
    public int pageSize;

    public GetUploadWallpaperReq(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
