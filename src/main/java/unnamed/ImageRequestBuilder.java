/*
 * Holds the settings of one Glide-based image request: the abstract into, preload, start, cancel
 * and callback methods are left to subclasses, and the public fields keep whatever the chained
 * setters store. Each load overload records one kind of source. clearSources wipes only those
 * sources, while reset also restores every display option. The setters return this so calls can
 * chain, and the void into or start calls finish a chain. The nested interfaces hand a finished
 * bitmap, drawable, file or GIF back to the caller, and the listener forms also report when
 * loading starts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

public abstract class ImageRequestBuilder {

    /**
     * Each value is set by one of the scale setters below; CIRCLE_CROP can also be chosen through
     * circle(true).
     */
    public enum ScaleType {
        FIT_CENTER,//中心等比缩放
        CENTER_CROP,//中心裁剪，等比缩放
        FIT_XY,//非等比缩小填充整个ImageView
        CIRCLE_CROP,//中心裁剪圆形
        CENTER_INSIDE;//居中
    }

    /**
     * The target's image can be resources or url or uri or file or
     * bitmap or drawable or bytearray.
     */
    public String imageUrl;
    /**
     * The load methods never clear the other source fields, so load(url) followed by load(file)
     * leaves both imageUrl and imageFile set.
     */
    public File imageFile;
    public Uri imageUri;
    /**
     * -1 marks "no resource" after reset or clearSources, but the constructor never assigns this
     * field, so a new builder holds 0 here.
     */
    public int resourceId;
    public Bitmap bitmap;
    public Drawable drawable;
    public byte[] bitmapBytes;
    /**
     * The target is shown when the origin request is started.
     */
    public int placeholderId;
    /**
     * The target is shown when the origin request throws an exception or loaded fail.
     */
    public int errorId;
    /**
     * set how much smaller the original image need to become for it to be resized.
     */
    public float thumbnailFactor;
    /**
     * set a well defined smaller image request, and use it as a thumbnail.
     */
    public RequestBuilder[] thumbnailBuilders;
    /**
     * define the transition animation (default is on).
     */
    public boolean animate;
    /**
     * define if bitmap is only retrieved from cache.
     */
    public boolean onlyRetrieveFromCache;
    /**
     * define the transition animation (default is off).
     */
    public boolean crossFade;
    /**
     * define the image scaleType(default is centerCrop).
     */
    public ScaleType scaleType;
    /**
     * define if memory cache is on(default is on).
     */
    public boolean memoryCacheable;
    /**
     * Overrides the intrinsic width or height of the resource that we're going to load.
     */
    public int overrideWidth;
    public int overrideHeight;
    /**
     * define if disk cache is on(default is on).
     */
    public boolean diskCacheable;

    /**
     * Sets the same option defaults as reset. The sources, placeholderId, errorId, override sizes
     * and onlyRetrieveFromCache keep Java's zero, null and false values, so resourceId starts at 0
     * rather than -1.
     */
    public ImageRequestBuilder() {
        this.animate = true;
        this.crossFade = false;
        this.scaleType = ScaleType.CENTER_CROP;
        this.memoryCacheable = true;
        this.diskCacheable = true;
        this.thumbnailFactor = 1.0f;
        this.thumbnailBuilders = null;
    }

    /**
     * Resets both the sources and the options, so after this call the builder matches a new one
     * except that resourceId is -1.
     */
    public void reset() {
        this.imageUrl = null;
        this.imageFile = null;
        this.imageUri = null;
        this.resourceId = -1;
        this.bitmap = null;
        this.drawable = null;
        this.bitmapBytes = null;

        this.placeholderId = 0;
        this.errorId = 0;
        this.thumbnailFactor = 1.0f;
        this.thumbnailBuilders = null;
        this.animate = true;
        this.onlyRetrieveFromCache = false;
        this.crossFade = false;
        this.scaleType = ScaleType.CENTER_CROP;
        this.memoryCacheable = true;
        this.overrideWidth = 0;
        this.overrideHeight = 0;
        this.diskCacheable = true;
    }

    /**
     * Leaves every display option in place, so the same settings can be reused with a new source.
     */
    public void clearSources() {
        this.imageUrl = null;
        this.imageFile = null;
        this.imageUri = null;
        this.resourceId = -1;
        this.bitmap = null;
        this.drawable = null;
        this.bitmapBytes = null;
    }


    /**
     * A null url is stored as an empty string and a warning is logged, so imageUrl is non-null
     * after this call.
     */
    public ImageRequestBuilder load(String url) {
        if (url == null) {
            imageUrl = "";
            Log.w("Image_Load_Method", "Your image url is null");
        } else {
            imageUrl = url;
        }
        return this;
    }

    /**
     * A null file becomes new File(""), following the same pattern as the url overload.
     */
    public ImageRequestBuilder load(File file) {
        if (file == null) {
            imageFile = new File("");
            Log.w("Image_Load_Method", "Your image file is null");
        } else {
            imageFile = file;
        }
        return this;
    }

    /**
     * A null uri becomes Uri.parse("") rather than staying null.
     */
    public ImageRequestBuilder load(Uri uri) {
        if (uri == null) {
            imageUri = Uri.parse("");
            Log.w("Image_Load_Method", "Your image uri is null");
        } else {
            imageUri = uri;
        }
        return this;
    }

    public ImageRequestBuilder load(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            Log.w("Image_Load_Method", "Your bitmap is null or recycled");
        } else {
            bitmap = bmp;
        }
        return this;
    }

    /**
     * A null drawable is ignored and the previous drawable is kept.
     */
    public ImageRequestBuilder load(Drawable drawable) {
        if (drawable == null) {
            Log.w("Image_Load_Method", "Your drawable is null");
        } else {
            this.drawable = drawable;

        }
        return this;
    }

    /**
     * Only -1 is rejected, because reset and clearSources use it to mean "none". Any other id,
     * including 0, is stored without a check.
     */
    public ImageRequestBuilder loadResource(@DrawableRes int resourceId) {
        if (resourceId == -1) {
            Log.w("Image_Load_Method", "Your resourceId is not right");
        } else {
            this.resourceId = resourceId;
        }
        return this;
    }

    /**
     * A null or zero-length array is ignored, which keeps any bytes stored earlier.
     */
    public ImageRequestBuilder load(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            Log.w("Image_Load_Method", "Your resourceId is not right");
        } else {
            this.bitmapBytes = bytes;
        }
        return this;
    }

    /**
     * Stores the id without checking it; reset and the constructor leave it at 0.
     */
    public ImageRequestBuilder placeholder(int drawableId) {
        this.placeholderId = drawableId;
        return this;
    }

    public ImageRequestBuilder error(int drawableId) {
        this.errorId = drawableId;
        return this;
    }

    public ImageRequestBuilder dontAnimate() {
        this.animate = false;
        return this;
    }

    /**
     * Stored as given with no range check; 1.0f is the value from the constructor and reset.
     */
    public ImageRequestBuilder thumbnail(float sizeMultiplier) {
        this.thumbnailFactor = sizeMultiplier;
        return this;
    }

    /**
     * Stores the varargs array itself. Calling thumbnail() with no arguments stores an empty
     * array, not null.
     */
    public ImageRequestBuilder thumbnail(RequestBuilder... thumbnails) {
        this.thumbnailBuilders = thumbnails;
        return this;
    }

    /**
     * Sets crossFade to false, which is already its default, so it changes something only after
     * crossFade() has been called.
     */
    @Deprecated
    public ImageRequestBuilder dontCrossFade() {
        this.crossFade = false;
        return this;
    }

    public ImageRequestBuilder crossFade() {
        this.crossFade = true;
        return this;
    }

    /**
     * No setter here turns this back off; only reset or defaultOptions clear it.
     */
    public ImageRequestBuilder onlyRetrieveFromCache() {
        this.onlyRetrieveFromCache = true;
        return this;
    }

    public ImageRequestBuilder setMemoryCacheable(boolean memoryCacheable) {
        this.memoryCacheable = memoryCacheable;
        return this;
    }

    public ImageRequestBuilder fitCenter() {
        this.scaleType = ScaleType.FIT_CENTER;
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        this.scaleType = ScaleType.CENTER_CROP;
        return this;
    }

    public ImageRequestBuilder fitXY() {
        this.scaleType = ScaleType.FIT_XY;
        return this;
    }

    public ImageRequestBuilder circleCrop() {
        this.scaleType = ScaleType.CIRCLE_CROP;
        return this;
    }

    public ImageRequestBuilder centerInside() {
        this.scaleType = ScaleType.CENTER_INSIDE;
        return this;
    }

    /**
     * Both values are stored without validation; 0 and 0 is the state after reset.
     */
    public ImageRequestBuilder overrideSize(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public ImageRequestBuilder setDiskCacheable(boolean diskCacheable) {
        this.diskCacheable = diskCacheable;
        return this;
    }

    /**
     * The width and ratio variants, and the autoRatioWidth flag, are interpreted by subclasses;
     * this class only declares them.
     */
    public abstract void into(float width, ImageView target);

    public abstract void into(float width, ImageView target, boolean autoRatioWidth);

    public abstract void into(ImageView target);

    public abstract void into(ImageView target, float ratio);

    public abstract void into(ImageView target, float ratio, boolean autoRatioWidth);

    public abstract void into(ImageView target, BitmapTransformation bitmapTransformation);

    public abstract void into(ImageView target, BitmapTransformation bitmapTransformation, boolean autoRatioWidth);

    public abstract void into(ImageView target, boolean autoRatioWidth);

    public abstract void setBitmapReadyCallback(BitmapReadyCallback callback);

    public abstract void setBitmapLoadListener(BitmapLoadListener listener);

    public abstract void setDrawableReadyCallback(DrawableReadyCallback callback);

    public abstract void setDrawableLoadListener(DrawableLoadListener listener);

    public abstract void setFileReadyCallback(FileReadyCallback callback);

    public abstract void setFileLoadListener(FileLoadListener listener);

    public abstract void setGifReadyCallback(GifReadyCallback callback);

    public abstract void setGifLoadListener(GifLoadListener listener);

    public abstract void showPlaceholder(ImageView target);

    public abstract void showPlaceholder(ImageView target, boolean autoRatioWidth);

    public abstract void clear(ImageView target);

    public abstract void preload();

    public abstract void start();

    public abstract void cancel();

    public interface BitmapReadyCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface DrawableReadyCallback {
        void onDrawableReady(Drawable resource);
    }

    public interface FileReadyCallback {
        void onFileReady(File file);
    }

    public interface GifReadyCallback {
        void onGifReady(GifDrawable resource);
    }

    /**
     * Each listener pairs the matching ready callback with an onStart notice.
     */
    public interface BitmapLoadListener {
        void onStart();

        void onBitmapReady(Bitmap bitmap);
    }

    public interface DrawableLoadListener {
        void onStart();

        void onDrawableReady(Drawable drawable);
    }

    public interface FileLoadListener {
        void onStart();

        void onFileReady(File file);
    }

    public interface GifLoadListener {
        void onStart();

        void onGifReady(GifDrawable gifDrawable);
    }

    /**
     * Puts the display options back to their defaults (as reset does), keeping the sources.
     */
    public ImageRequestBuilder defaultOptions() {
        // The sources are copied out before reset nulls them. resourceId is boxed to Integer here,
        // so the unboxing cast below cannot meet null. For example, imageUrl "a" and resourceId 5
        // survive the call, while placeholderId returns to 0 and scaleType returns to CENTER_CROP.
        Object[] sources = {imageUrl, imageFile, imageUri, resourceId, bitmap, drawable, bitmapBytes};
        reset();
        imageUrl = (String) sources[0];
        imageFile = (File) sources[1];
        imageUri = (Uri) sources[2];
        resourceId = (Integer) sources[3];
        bitmap = (Bitmap) sources[4];
        drawable = (Drawable) sources[5];
        bitmapBytes = (byte[]) sources[6];
        return this;
    }

    /**
     * true crops to a circle, false leaves the scale as it is.
     */
    public ImageRequestBuilder circle(boolean circle) {
        // false does not undo an earlier crop: after circleCrop(), circle(false) leaves scaleType
        // at CIRCLE_CROP.
        if (circle) {
            circleCrop();
        }
        return this;
    }
}
