/*
 * Box-blurs a bitmap for Glide: each pixel becomes the average of a window reaching radius pixels
 * to each side, first along rows and then along columns, and this pair of passes runs twice.
 * equals, hashCode and updateDiskCacheKey all depend only on the radius, so two instances with the
 * same radius share Glide's cache entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Blurs the image with a box blur of the given radius (pixels, at most 25), run twice
 * horizontally and vertically.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.BlurTransformation";
    private final int radius;

    public BlurTransformation(Context context, float radius) {
        // The radius is rounded and clamped to 1..25, so 0.4 becomes 1 and 30 becomes 25.
        this.radius = Math.max(1, Math.min(25, Math.round(radius)));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result sits in pixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near an edge the window is cut off rather than padded, so n shrinks: with radius
                // 2 at i = 0 only indices 0..2 are summed and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[l * width + k] : in[k * width + l];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit of the pixel
                    // is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? l * width + i : i * width + l;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
