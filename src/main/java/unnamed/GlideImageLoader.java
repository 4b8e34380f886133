/*
 * Loads images through Glide for the shared ImageRequestBuilder state: each public entry point
 * builds a typed RequestBuilder from whichever source field is set, applies RequestOptions derived
 * from the caching, placeholder, size and scale settings, optionally chains an extra
 * transformation and a cross-fade, then starts the load into an ImageView or a callback target.
 * reset must run first, because it fetches the RequestManager that every builder and placeholder
 * thumbnail uses from the application context held by ImageLoaderManager. Each loading method ends
 * with clearSources, so a source set on the builder is consumed by a single load. The
 * forPlaceholderAlso variants also load the placeholder resource as a thumbnail through the same
 * transformation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * glide implementation
 *
 * @see ImageRequestBuilder
 */
@SuppressWarnings("unchecked")
public class GlideImageLoader extends ImageRequestBuilder {
    public static final String TAG = "GlideLoader";
    /**
     * Assigned only in reset; every build*Request method and the placeholder thumbnails read it,
     * so reset must have succeeded before any load is started.
     */
    public RequestManager requestManager;
    /**
     * When true, a failed RequestManager lookup in reset is logged under TAG; otherwise the
     * failure passes silently.
     */
    public boolean loggingEnabled = false;

    @Override
    public void reset() {
        // Inherited builder state is cleared first, then the attachment check throws
        // IllegalArgumentException before any lookup if no application context exists.
        super.reset();
        checkAttached();
        try {
            requestManager = GlideHelper.getRequestManager(ImageLoaderManager.getInstance().getAppContext());
        } catch (Exception e) {
            if (this.loggingEnabled) {
                Log.e(TAG, "load with context failed   :" + e.getMessage());

            }
        }
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    @Override
    public void preload() {
        checkAttached();
        // Clears Glide's in-memory cache for the application context; no image is requested here.
        GlideHelper.getGlide(ImageLoaderManager.getInstance().getAppContext()).clearMemory();
    }

    @Override
    public void into(ImageView imageView) {
        // Only the scale-type options from buildRequestOptions apply here; no extra transformation
        // is chained.
        if (crossFade) {
            buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade())
                    .apply(buildRequestOptions()).into(imageView);
        } else {
            buildDrawableRequest().apply(buildRequestOptions()).into(imageView);

        }
        // The source is cleared after the request has been started with it, so the next load on
        // this builder needs a newly set source.
        this.clearSources();
    }

    @Override
    public void into(float radius, ImageView view) {
        // The scale-type transformation runs before RadiusTransformation(radius), so with
        // CENTER_CROP the radius is applied to the already cropped bitmap, not to the original
        // edges.
        if (this.crossFade) {
            buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade())
                    .apply(buildRequestOptions()
                            .transform(new MultiTransformation(createTransformation(), new RadiusTransformation(radius))))
                    .into(view);
        } else {
            buildDrawableRequest().transform().apply(buildRequestOptions()
                    .transform(new MultiTransformation(createTransformation(), new RadiusTransformation(radius))))
                    .into(view);

        }
        this.clearSources();
    }

    @Override
    public void into(float radius, ImageView imageView, boolean forPlaceholderAlso) {
        // Without placeholder treatment this delegates to the plain radius load.
        if (!forPlaceholderAlso) {
            into(radius, imageView);
            this.clearSources();
            return;
        }
        // One options object carries the combined transformation, so the main image and the
        // placeholder thumbnail are shaped the same way.
        RequestOptions requestOptions = buildRequestOptions()
                .transform(new MultiTransformation(createTransformation(), new RadiusTransformation(radius)));
        RequestBuilder<Drawable> realRequest;
        if (this.crossFade) {
            realRequest = buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions);
        } else {
            realRequest = buildDrawableRequest().apply(requestOptions);
        }
        // A placeholderId of 0 means no placeholder resource, so no thumbnail request is added.
        if (placeholderId != 0) {
            // The placeholder resource is loaded as a thumbnail of the main request through the
            // same options, so the transformation also applies to the placeholder image shown
            // before the main image arrives.
            RequestBuilder<Drawable> placeholderRequest = requestManager.load(placeholderId).apply(requestOptions);
            realRequest = realRequest.thumbnail(placeholderRequest);
        }
        realRequest.into(imageView);
        this.clearSources();
    }

    @Override
    public void clear(ImageView view) {
        // Starts a load of the current source with the scale-type transformation followed by
        // CircleCrop, producing a circular image in the view.
        if (this.crossFade) {
            buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade())
                    .apply(buildRequestOptions()
                            .transform(new MultiTransformation(createTransformation(), new CircleCrop())))
                    .into(view);
        } else {
            buildDrawableRequest().apply(buildRequestOptions()
                    .transform(new MultiTransformation(createTransformation(), new CircleCrop())))
                    .into(view);

        }
        this.clearSources();
    }

    @Override
    public void showPlaceholder(ImageView imageView, boolean forPlaceholderAlso) {
        // Without placeholder treatment this delegates to clear, the circular load with no
        // thumbnail.
        if (!forPlaceholderAlso) {
            clear(imageView);
            this.clearSources();
            return;
        }
        RequestOptions requestOptions = buildRequestOptions()
                .transform(new MultiTransformation(createTransformation(), new CircleCrop()));
        RequestBuilder<Drawable> realRequest;
        if (this.crossFade) {
            realRequest = buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions);
        } else {
            realRequest = buildDrawableRequest().apply(requestOptions);
        }
        if (placeholderId != 0) {
            RequestBuilder<Drawable> placeholderRequest = requestManager.load(placeholderId).apply(requestOptions);
            realRequest = realRequest.thumbnail(placeholderRequest);
        }
        realRequest.into(imageView);
        this.clearSources();
    }

    @Override
    public void into(ImageView imageView, float blurRadius) {
        // BlurTransformation is built from the application context, so the attachment check runs
        // before the request is assembled.
        checkAttached();
        if (this.crossFade) {
            buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade())
                    .apply(buildRequestOptions()
                            .transform(new MultiTransformation(
                                    createTransformation(),
                                    new BlurTransformation(ImageLoaderManager.getInstance().getAppContext(), blurRadius))))
                    .into(imageView);
        } else {
            buildDrawableRequest().apply(buildRequestOptions()
                    .transform(new MultiTransformation(
                            createTransformation(),
                            new BlurTransformation(ImageLoaderManager.getInstance().getAppContext(), blurRadius))))
                    .into(imageView);

        }
        this.clearSources();
    }

    @Override
    public void into(ImageView imageView, float blurRadius, boolean forPlaceholderAlso) {
        // Without placeholder treatment this delegates to the plain blur load, which performs the
        // attachment check.
        if (!forPlaceholderAlso) {
            into(imageView, blurRadius);
            this.clearSources();
            return;
        }
        RequestOptions requestOptions = buildRequestOptions()
                .transform(new MultiTransformation(
                        createTransformation(),
                        new BlurTransformation(ImageLoaderManager.getInstance().getAppContext(), blurRadius)));
        RequestBuilder<Drawable> realRequest;
        if (this.crossFade) {
            realRequest = buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions);
        } else {
            realRequest = buildDrawableRequest().apply(requestOptions);
        }
        if (placeholderId != 0) {
            RequestBuilder<Drawable> placeholderRequest = requestManager.load(placeholderId).apply(requestOptions);
            realRequest = realRequest.thumbnail(placeholderRequest);
        }
        realRequest.into(imageView);
        this.clearSources();
    }

    @Override
    public void showPlaceholder(ImageView imageView) {
        // Loads the current source with the scale-type transformation followed by
        // DefaultTransformation; into(imageView, false) also routes here.
        if (this.crossFade) {
            buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade())
                    .apply(buildRequestOptions()
                            .transform(new MultiTransformation(createTransformation(), new DefaultTransformation())))
                    .into(imageView);
        } else {
            buildDrawableRequest().apply(buildRequestOptions()
                    .transform(new MultiTransformation(createTransformation(), new DefaultTransformation())))
                    .into(imageView);

        }
        this.clearSources();
    }

    @Override
    public void into(ImageView imageView, boolean forPlaceholderAlso) {
        // Without placeholder treatment this delegates to showPlaceholder(imageView).
        if (!forPlaceholderAlso) {
            showPlaceholder(imageView);
            this.clearSources();
            return;
        }
        RequestOptions requestOptions = buildRequestOptions()
                .transform(new MultiTransformation(createTransformation(), new DefaultTransformation()));
        RequestBuilder<Drawable> realRequest;
        if (this.crossFade) {
            realRequest = buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions);
        } else {
            realRequest = buildDrawableRequest().apply(requestOptions);
        }
        if (placeholderId != 0) {
            RequestBuilder<Drawable> placeholderRequest = requestManager.load(placeholderId).apply(requestOptions);
            realRequest = realRequest.thumbnail(placeholderRequest);
        }
        realRequest.into(imageView);
        this.clearSources();
    }

    @Override
    public void into(ImageView imageView, BitmapTransformation transformation) {
        // The caller's transformation runs after the scale-type one, e.g. CenterInside first and
        // then the given transformation on its result.
        if (this.crossFade) {
            RequestBuilder<Drawable> realRequest = buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade())
                    .apply(buildRequestOptions()
                            .transform(new MultiTransformation(createTransformation(), transformation)));
            realRequest.into(imageView);
        } else {
            RequestBuilder<Drawable> realRequest = buildDrawableRequest().apply(buildRequestOptions()
                    .transform(new MultiTransformation(createTransformation(), transformation)));
            realRequest.into(imageView);
        }
        this.clearSources();
    }

    @Override
    public void into(ImageView imageView, BitmapTransformation transformation, boolean forPlaceholderAlso) {
        // Without placeholder treatment this delegates to the two-argument overload with the same
        // transformation.
        if (!forPlaceholderAlso) {
            into(imageView, transformation);
            this.clearSources();
            return;
        }
        RequestOptions requestOptions = buildRequestOptions()
                .transform(new MultiTransformation(createTransformation(), transformation));
        RequestBuilder<Drawable> realRequest;
        if (this.crossFade) {
            realRequest = buildDrawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions);
        } else {
            realRequest = buildDrawableRequest().apply(requestOptions);
        }
        if (placeholderId != 0) {
            RequestBuilder<Drawable> placeholderRequest = requestManager.load(placeholderId).apply(requestOptions);
            realRequest = realRequest.thumbnail(placeholderRequest);
        }
        realRequest.into(imageView);
        this.clearSources();
    }

    @Override
    public void setDrawableReadyCallback(final DrawableReadyCallback listener) {
        // SimpleTarget receives the decoded Drawable without any view; only success is forwarded,
        // so the listener hears nothing when the load fails.
        buildDrawableRequest().apply(buildRequestOptions()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                listener.onDrawableReady(resource);
            }
        });
        this.clearSources();
    }

    @Override
    public void setDrawableLoadListener(final DrawableLoadListener listener) {
        buildDrawableRequest().apply(buildRequestOptions()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                listener.onDrawableReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onStart();
            }
        });
        this.clearSources();
    }

    @Override
    public void setBitmapReadyCallback(final BitmapReadyCallback listener) {
        // asBitmap makes Glide decode the source into a Bitmap, which is handed to the listener on
        // success only.
        buildBitmapRequest().apply(buildRequestOptions()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onBitmapReady(resource);
            }
        });
        this.clearSources();
    }

    @Override
    public void setBitmapLoadListener(final BitmapLoadListener listener) {
        buildBitmapRequest().apply(buildRequestOptions()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onBitmapReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onStart();
            }
        });
        this.clearSources();
    }

    @Override
    public void setFileReadyCallback(final FileReadyCallback listener) {
        // asFile resolves the source to a File rather than a decoded image; only success reaches
        // the listener.
        buildFileRequest().apply(buildRequestOptions()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                listener.onFileReady(resource);
            }
        });
        this.clearSources();
    }

    @Override
    public void setFileLoadListener(final FileLoadListener listener) {
        buildFileRequest().apply(buildRequestOptions()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                listener.onFileReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onStart();
            }
        });
        this.clearSources();
    }

    @Override
    public void setGifReadyCallback(final GifReadyCallback listener) {
        // asGif decodes the source as an animated GifDrawable; only success reaches the listener.
        buildGifRequest().apply(buildRequestOptions()).into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                listener.onGifReady(resource);
            }
        });
        this.clearSources();
    }

    @Override
    public void setGifLoadListener(final GifLoadListener listener) {
        buildGifRequest().apply(buildRequestOptions()).into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                listener.onGifReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onStart();
            }
        });
        this.clearSources();
    }

    @Override
    public void start() {
        requestManager.pauseRequestsRecursive();
    }

    @Override
    public void cancel() {
        requestManager.resumeRequestsRecursive();
    }

    /**
     * Picks the first set source in fixed priority: imageUri, imageFile, imageUrl, bitmap,
     * drawable, resourceId (-1 meaning unset), bitmapBytes; e.g. with both imageUrl and resourceId
     * set, only imageUrl is loaded.
     */
    private RequestBuilder<Bitmap> buildBitmapRequest() {
        RequestBuilder<Bitmap> request;
        if (imageUri != null) {
            request = requestManager.asBitmap().load(imageUri);
        } else if (imageFile != null) {
            request = requestManager.asBitmap().load(imageFile);
        } else if (imageUrl != null) {
            request = requestManager.asBitmap().load(imageUrl);
        } else if (bitmap != null) {
            request = requestManager.asBitmap().load(bitmap);
        } else if (drawable != null) {
            request = requestManager.asBitmap().load(drawable);
        } else if (resourceId != -1) {
            request = requestManager.asBitmap().load(resourceId);
        } else if (bitmapBytes != null) {
            request = requestManager.asBitmap().load(bitmapBytes);
        } else {
            // With no source set, an empty string is loaded so that a RequestBuilder is still
            // returned to the caller.
            request = requestManager.asBitmap().load("");
        }
        // A factor of 1 adds no scaled thumbnail; e.g. 0.25 adds a thumbnail load of the same
        // source at a quarter of the target size.
        if(thumbnailFactor != 1){
            request.thumbnail(thumbnailFactor);
        }
        // Explicit thumbnail builders are applied after the size-factor thumbnail.
        if(thumbnailBuilders != null){
            request.thumbnail(thumbnailBuilders);
        }
        return request;
    }

    /**
     * Same source priority and thumbnail handling as buildBitmapRequest, decoding to a Drawable;
     * every ImageView load and the drawable callbacks build their main request here.
     */
    private RequestBuilder<Drawable> buildDrawableRequest() {
        RequestBuilder<Drawable> request;
        if (imageUri != null) {
            request = requestManager.asDrawable().load(imageUri);
        } else if (imageFile != null) {
            request = requestManager.asDrawable().load(imageFile);
        } else if (imageUrl != null) {
            request = requestManager.asDrawable().load(imageUrl);
        } else if (bitmap != null) {
            request = requestManager.asDrawable().load(bitmap);
        } else if (drawable != null) {
            request = requestManager.asDrawable().load(drawable);
        } else if (resourceId != -1) {
            request = requestManager.asDrawable().load(resourceId);
        } else if (bitmapBytes != null) {
            request = requestManager.asDrawable().load(bitmapBytes);
        } else {
            request = requestManager.asDrawable().load("");
        }
        if(thumbnailFactor != 1){
            request.thumbnail(thumbnailFactor);
        }
        if(thumbnailBuilders != null){
            request.thumbnail(thumbnailBuilders);
        }
        return request;
    }

    /**
     * Same source priority and thumbnail handling as buildBitmapRequest, decoding as GifDrawable;
     * used only by the GIF callbacks.
     */
    private RequestBuilder<GifDrawable> buildGifRequest() {
        RequestBuilder<GifDrawable> request;
        if (imageUri != null) {
            request = requestManager.asGif().load(imageUri);
        } else if (imageFile != null) {
            request = requestManager.asGif().load(imageFile);
        } else if (imageUrl != null) {
            request = requestManager.asGif().load(imageUrl);
        } else if (bitmap != null) {
            request = requestManager.asGif().load(bitmap);
        } else if (drawable != null) {
            request = requestManager.asGif().load(drawable);
        } else if (resourceId != -1) {
            request = requestManager.asGif().load(resourceId);
        } else if (bitmapBytes != null) {
            request = requestManager.asGif().load(bitmapBytes);
        } else {
            request = requestManager.asGif().load("");
        }
        if(thumbnailFactor != 1){
            request.thumbnail(thumbnailFactor);
        }
        if(thumbnailBuilders != null){
            request.thumbnail(thumbnailBuilders);
        }
        return request;
    }


    /**
     * Same source priority and thumbnail handling as buildBitmapRequest, resolving to a File; used
     * only by the file callbacks.
     */
    private RequestBuilder<File> buildFileRequest() {
        RequestBuilder<File> request;
        if (imageUri != null) {
            request = requestManager.asFile().load(imageUri);
        } else if (imageFile != null) {
            request = requestManager.asFile().load(imageFile);
        } else if (imageUrl != null) {
            request = requestManager.asFile().load(imageUrl);
        } else if (bitmap != null) {
            request = requestManager.asFile().load(bitmap);
        } else if (drawable != null) {
            request = requestManager.asFile().load(drawable);
        } else if (resourceId != -1) {
            request = requestManager.asFile().load(resourceId);
        } else if (bitmapBytes != null) {
            request = requestManager.asFile().load(bitmapBytes);
        } else {
            request = requestManager.asFile().load("");
        }
        if(thumbnailFactor != 1){
            request.thumbnail(thumbnailFactor);
        }
        if(thumbnailBuilders != null){
            request.thumbnail(thumbnailBuilders);
        }
        return request;
    }

    private RequestOptions buildRequestOptions() {
        // Each call starts from a new options object; frameOf(0L) selects the frame at time 0 when
        // the source is a video.
        RequestOptions options = RequestOptions.frameOf(0L);
        // skipMemoryCache is the inverse of memoryCacheable, and disk caching is either Glide's
        // AUTOMATIC strategy or NONE.
        options = options.error(errorId)
                .placeholder(placeholderId)
                .skipMemoryCache(!memoryCacheable)
                .diskCacheStrategy(diskCacheable ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        // An explicit size is used only when both dimensions are positive, and then no scale-type
        // option is set here; width 200 with height 0 falls through to the scale switch instead.
        if (overrideHeight > 0 && overrideWidth > 0) {
            options.override(overrideWidth, overrideHeight);
        } else {
            switch (scaleType) {
                case FIT_CENTER:
                    options.fitCenter();
                    break;
                case CENTER_CROP:
                    options.centerCrop();
                    break;
                case CIRCLE_CROP:
                    // CIRCLE_CROP center-crops first so the circle is cut from a filled square
                    // area.
                    options.centerCrop();
                    options.circleCrop();
                    break;
                case FIT_XY:
                    // Glide has no FIT_XY scaling, so centerCrop is used instead
                    options.centerCrop();
                    break;
                case CENTER_INSIDE:
                    options.centerInside();
                    break;
            }
        }
        if (this.animate == false) {
            options.dontAnimate();
        }
        return options.set(VideoDecoder.FRAME_OPTION, 3);
    }

    /**
     * Maps the scale type to the transformation that heads every MultiTransformation; FIT_XY and
     * any unmatched type give CenterCrop, matching buildRequestOptions, and a null scaleType
     * throws NullPointerException at the switch.
     */
    private BitmapTransformation createTransformation() {
        switch (scaleType) {
            case FIT_CENTER:
                return new FitCenter();
            case CENTER_CROP:
                return new CenterCrop();
            case CIRCLE_CROP:
                return new CircleCrop();
            case FIT_XY:
                return new CenterCrop();
            case CENTER_INSIDE:
                return new CenterInside();
        }
        return new CenterCrop();
    }

    private void checkAttached() {
        // Throws IllegalArgumentException when ImageLoaderManager holds no application context;
        // reset, preload and the blur load call this.
        if (!ImageLoaderManager.getInstance().hasAppContext()) {
            throw new IllegalArgumentException("When you use {CommonImageLoader.getLoader()} to retrieve a common image loader , you must attach context via {CommonImageLoader.attach(context)} or {CommonImageLoader.attach(context,type)}");
        }
    }
}
