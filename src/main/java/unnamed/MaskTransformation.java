/*
 * Glide bitmap transformation that cuts a bitmap to the shape of the mask drawable named by
 * maskId. transform draws the mask onto a pooled bitmap of the source's size, then draws the
 * source over it with SRC_IN, so source pixels survive only where the mask has alpha. equals,
 * hashCode and the disk cache key all depend on maskId, so Glide treats two transformations with
 * the same mask as one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class MaskTransformation extends BaseBitmapTransformation {

    public static final int VERSION = 1;
    /**
     * Because VERSION is part of the ID, changing it changes every cache key built from it.
     */
    public static final String ID = "jp.wasabeef.glide.transformations.MaskTransformation." + VERSION;

    public int maskId;

    /**
     * One paint is shared by all instances; SRC_IN keeps the drawn source only where the
     * destination already has alpha, which is the mask drawn just before.
     */
    public static Paint maskPaint = new Paint();

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public MaskTransformation(int maskId) {
        this.maskId = maskId;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The output takes the source's size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Drawable mask = DrawableUtils.getMaskDrawable(context.getApplicationContext(), maskId);

        prepareTarget(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // The mask is stretched to the full bitmap and drawn first, so it is the destination the
        // SRC_IN draw is clipped against.
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        canvas.drawBitmap(toTransform, 0, 0, maskPaint);

        return bitmap;
    }

    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation && ((MaskTransformation) o).maskId == maskId;
    }

    @Override
    public int hashCode() {
        // For maskId 3 this yields ID.hashCode() + 30.
        return ID.hashCode() + maskId * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds ID followed by the mask id, so the disk cache key differs for each mask id and
        // each version.
        messageDigest.update((ID + maskId).getBytes(Key.CHARSET));
    }

}
