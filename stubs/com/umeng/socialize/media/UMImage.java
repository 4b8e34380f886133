package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Umeng share's image object (the Umeng share SDK is not served): a picture given
 * by URL, path or file, with an optional thumbnail.
 */
public class UMImage {
    public final String imageUrl;
    public final File imageFile;
    public UMImage thumb;

    public UMImage(Context context, String url) {
        imageUrl = url;
        imageFile = null;
    }

    public UMImage(Context context, File file) {
        imageUrl = null;
        imageFile = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
