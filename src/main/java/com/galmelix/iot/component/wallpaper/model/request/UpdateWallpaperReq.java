package com.galmelix.iot.component.wallpaper.model.request;

/**
 * Body of changing the title and description of one of the user's wallpapers.
 */
public class UpdateWallpaperReq {

    public String wallpaperId;
    public String title;
    public String content;
}
