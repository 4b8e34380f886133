package com.galmelix.base_ui.focusview.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws one banner image: the Banner creates the ImageView and hands it the path to show.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
