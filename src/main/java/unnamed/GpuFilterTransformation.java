/*
 * A Glide transformation that runs a GPUImage filter over a bitmap and returns the filtered
 * result. Equality, hashCode and the disk cache key all combine the ID string with the filter, so
 * Glide can tell results of different filters apart when caching.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GpuFilterTransformation extends BaseTransformation {

    public GPUImageFilter filter;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A new GPUImage is built on every call; the pool and the requested width and height are
        // not used.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    public <T> T getFilter() {
        // The caller chooses T; a wrong choice throws ClassCastException where the result is
        // assigned.
        return (T) filter;
    }

    public static final int VERSION = 1;
    public static final String ID =
            "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation." + VERSION;
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object o) {
        // Instances compare equal and share one hash and cache key only when they hold the same filter.
        return o instanceof GpuFilterTransformation
                && Objects.equals(filter, ((GpuFilterTransformation) o).filter);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Objects.hashCode(filter);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The filter enters the key through its toString, so filters that print alike share a disk
        // cache entry; a null filter writes the text null.
        messageDigest.update(String.valueOf(filter).getBytes(Key.CHARSET));
    }
}
