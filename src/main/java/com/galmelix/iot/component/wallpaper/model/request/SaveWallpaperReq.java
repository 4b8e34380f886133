package com.galmelix.iot.component.wallpaper.model.request;

/**
 * Body of saving a picture or video of the cloud as a frame wallpaper: its address, thumbnail,
 * size, title and description, and whether it is a video (videoType 1).
 */
public class SaveWallpaperReq {

    public String image;
    public String thumbImg;
    public String title;
    public String content;
    public String width;
    public String height;
    public String size;
    public int videoType;
}
