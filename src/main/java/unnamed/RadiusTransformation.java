/*
 * A Glide transformation whose identity is its rounded radius. equals, hashCode and the disk cache
 * key all derive from ID plus that integer, so instances with the same radius share cached
 * results.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of the image with the given radius in pixels.
 */
public class RadiusTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.RadiusTransformation";
    private final int radius;

    public RadiusTransformation(float radius) {
        // Rounded to whole pixels, so 7.6f and 8.4f both become 8 and count as the same
        // transformation.
        this.radius = Math.round(radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadiusTransformation && ((RadiusTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four bytes of the radius, big-endian by ByteBuffer default, keep the keys of different
        // radii distinct.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
