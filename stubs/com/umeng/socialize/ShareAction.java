package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's share builder (the Umeng share SDK is not served, and no WeChat or
 * QQ app is here to take the content): it keeps what is to be shared and, on share(), reports
 * onStart and then, on the main thread, onResult, as the SDK does once the platform has taken it.
 */
public class ShareAction {
    public final Activity activity;
    public SHARE_MEDIA platform;
    public String text;
    public UMWeb web;
    public UMImage[] images;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images = images;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        if (listener == null) {
            return;
        }
        listener.onStart(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(media);
            }
        });
    }
}
