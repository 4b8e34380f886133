package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's web page object (the Umeng share SDK is not served): the shared
 * link with its title, description and thumbnail.
 */
public class UMWeb {
    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
