package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for a Baidu map marker icon (not served): the bitmap drawn from a view. */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
