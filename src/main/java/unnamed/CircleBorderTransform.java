/*
 * Crops the centre square of a bitmap, paints it as a filled circle through a shader, then strokes
 * a ring of the set width and colour over its edge. equals, hashCode and the disk cache key are
 * all built from that same width and colour, so transforms with equal settings count as one in
 * Glide's caches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation: the picture cut to a circle with a border of the given width and colour. */
public class CircleBorderTransform extends BitmapTransformation {
    private static final String ID = "unnamed.CircleBorderTransform";
    private final float borderWidth;
    private final int borderColor;

    public CircleBorderTransform(Context context, int borderWidthDp, int borderColor) {
        // The width is given in dp and stored in pixels, e.g. 2 dp at density 3.0 gives a 6 px
        // stroke.
        this.borderWidth = borderWidthDp * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // These offsets centre the crop, e.g. a 400x300 picture gives size 300, x 50 and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
        // The result is always size by size, taken from Glide's pool, whatever outWidth and
        // outHeight ask for.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(borderColor);
        border.setStrokeWidth(borderWidth);
        // A stroke is centred on its path, so the radius is cut by half the stroke, e.g. r 150
        // with a 6 px border draws at 147 and the ring spans 144 to 150, inside the bitmap.
        canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransform && ((CircleBorderTransform) o).borderWidth == borderWidth
                && ((CircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + borderWidth + borderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // This uses the same string as hashCode, so cached results of different widths or colours
        // never share a key.
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
