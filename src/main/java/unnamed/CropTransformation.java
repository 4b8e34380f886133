/*
 * Scales a bitmap until it covers a fixed target size and draws it into a pooled bitmap of that
 * size, so any part that spills past the edges is cut off. CropType chooses which vertical part is
 * kept. transform does the drawing and computeTop places the image vertically. equals, hashCode
 * and updateDiskCacheKey are built from width, height and cropType so Glide's caches can tell
 * different settings apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Transform the image to fill the bounds of the ImageView.
 * The original aspect ratio of the image is maintained,
 * so one of the dimensions of the image will be cropped if necessary.
 */
public class CropTransformation extends BaseTransformation {

    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.CropTransformation." + VERSION;

    public CropType cropType = CropType.CENTER;
    public int width;
    public int height;

    public CropTransformation(int width, int height) {
        this(width, height, CropType.CENTER);
    }

    public CropTransformation(int width, int height, CropType cropType) {
        super();
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A zero size means "use the source's size". The substitute is written back into the
        // field, so from then on equals, hashCode and the cache key use the first source's
        // dimensions. The output size comes from these fields; outWidth and outHeight are not
        // read.
        width = (width == 0) ? toTransform.getWidth() : width;
        height = (height == 0) ? toTransform.getHeight() : height;

        Bitmap.Config config =
            toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap bitmap = pool.get(width, height, config);
        bitmap.setHasAlpha(true);

        float scaleX = (float) width / toTransform.getWidth();
        float scaleY = (float) height / toTransform.getHeight();
        // Taking the larger scale makes the image cover the target in both directions. Example: a
        // 200x100 source drawn into 100x100 gives scaleX 0.5 and scaleY 1, so scale is 1, the
        // image stays 200x100 and left is -50, cutting 50 pixels from each side.
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = computeTop(scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        setCanvasBitmapDensity(toTransform, bitmap);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, null, targetRect, null);

        return bitmap;
    }

    /**
     * 计算top值
     */
    private float computeTop(float scaledHeight) {
        // Example: a 100x200 source drawn into 100x100 has scale 1 and scaledHeight 200. TOP gives
        // 0, CENTER gives -50 and BOTTOM gives -100, keeping the top, middle or bottom half.
        switch (cropType) {
            case TOP:
                return 0f;
            case CENTER:
                return (height - scaledHeight) / 2;
            case BOTTOM:
                return height - scaledHeight;
            default:
                return 0f;
        }
    }

    @Override
    public String toString() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation
            && ((CropTransformation) o).width == width
            && ((CropTransformation) o).height == height
            && ((CropTransformation) o).cropType == cropType;
    }

    @Override
    public int hashCode() {
        // Packs the fields into one int by weighting them. For example, width 100, height 50 and
        // CENTER add 10,000,000 + 50,000 + 10 to the ID hash.
        return ID.hashCode() + (width * 100000) + (height * 1000) + (cropType.ordinal() * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The literal prefix spells the same text as ID. Width, height and the crop type name
        // follow it, and the whole string is encoded with Key.CHARSET.
        String s = "jp.wasabeef.glide.transformations.CropTransformation.1" + width + height + cropType;
        messageDigest.update(s.getBytes(Key.CHARSET));
    }

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }
}
