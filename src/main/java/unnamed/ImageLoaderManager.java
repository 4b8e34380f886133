/*
 * Process-wide entry point for image loading. It keeps one application Context and one
 * ImageRequestBuilder engine in static fields. init records the application context and creates
 * the engine once, and later init calls do nothing. Each load overload takes the engine, creating
 * a GlideImageLoader if none exists yet, and calls reset on it. It then passes the source on only
 * if the source passes a validity check, and logs a warning otherwise. It returns the same engine
 * for further building. Since every load reuses that one instance, a builder returned by one call
 * is reset by the next load.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.File;

public class ImageLoaderManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public static volatile ImageLoaderManager instance;
    public static volatile ImageRequestBuilder engine;
    public static Context appContext;
    public static final ImageEngines.EngineType DEFAULT_ENGINE_TYPE = ImageEngines.EngineType.GLIDE;

    /**
     * Creates the engine lazily under the class lock. Unlike init, it overwrites appContext on
     * every call with a non-null context.
     */
    @Deprecated
    public static ImageRequestBuilder initEngine(Context context) {
        if (engine == null) {
            synchronized (ImageLoaderManager.class) {
                if (engine == null) {
                    engine = new GlideImageLoader();
                }
            }
        }

        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return engine;
    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(@NonNull Context context) {
        init(context, DEFAULT_ENGINE_TYPE);
    }

    public synchronized void init(@NonNull Context context, @NonNull ImageEngines.EngineType type) {
        // Only the first call that finds appContext null takes effect; the field is also set by
        // initEngine. For example, init(ctx, PICASSO) after init(ctx) returns early and keeps the
        // first engine.
        if (appContext == null) {
            // An Application already is the application context, so it is stored as is.
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        } else {
            return;
        }

        // Initialize the engine based on the requested type.
        selectEngine(type);
    }

    private void selectEngine(ImageEngines.EngineType type) {
        // Every engine type currently uses the Glide loader.
        switch (type) {
            case GLIDE:
                engine = new GlideImageLoader();
                break;
            case PICASSO:
                engine = new GlideImageLoader();
                break;
            case FRESCO:
                engine = new GlideImageLoader();
                break;
            default:
                engine = new GlideImageLoader();
                break;
        }
    }

    public ImageRequestBuilder load(String url) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        // TextUtils.isEmpty rejects both null and the empty string.
        if (!TextUtils.isEmpty(url)) {
            engine.load(url);
        } else {
            Log.w("CommonImageLoader", "Load url is null");
        }

        return engine;
    }


    public ImageRequestBuilder load(Uri uri) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        if (uri != null) {
            engine.load(uri);
        } else {
            Log.w("CommonImageLoader", "Load uri is null");
        }
        return engine;
    }

    public ImageRequestBuilder load(File file) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        // The file must also exist on disk; a non-null path to a missing file is only logged.
        if (file != null && file.exists()) {
            engine.load(file);
        } else {
            Log.w("CommonImageLoader", "Load file is null or file not exists");
        }
        return engine;
    }

    public ImageRequestBuilder load(Bitmap bitmap) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        // A recycled bitmap is rejected along with null.
        if (bitmap != null && !bitmap.isRecycled()) {
            engine.load(bitmap);
        } else {
            Log.w("CommonImageLoader", "Load bitmap is null or bitmap is recycled");
        }
        return engine;
    }

    public ImageRequestBuilder load(@DrawableRes int resourcesId) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        // Only -1 is rejected; any other id, such as 0, is passed to loadResource.
        if (resourcesId != -1) {
            engine.loadResource(resourcesId);
        } else {
            Log.w("CommonImageLoader", "Load resourcesId is not right");
        }
        return engine;
    }

    public ImageRequestBuilder load(Drawable drawable) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        if (drawable != null) {
            engine.load(drawable);
        } else {
            Log.w("CommonImageLoader", "Load drawable is null");
        }
        return engine;
    }

    public ImageRequestBuilder load(byte[] bitmapByte) {
        ImageRequestBuilder engine = getOrCreateEngine();
        engine.reset();
        // Both a null array and a zero-length array are rejected.
        if (bitmapByte != null && bitmapByte.length != 0) {
            engine.load(bitmapByte);
        } else {
            Log.w("CommonImageLoader", "Load bitmapByte is null");
        }
        return engine;
    }



    /**
     * Lets load work even if neither init nor initEngine ran. In that case appContext stays null.
     */
    private ImageRequestBuilder getOrCreateEngine() {
        if (engine == null) {
            engine = new GlideImageLoader();
        }
        return engine;
    }


    public Context getAppContext() {
        return appContext;
    }

    public boolean hasAppContext() {
        return appContext != null;
    }

    /**
     * Returns null if no init, initEngine or load has run yet.
     */
    public ImageRequestBuilder getEngine() {
        return engine;
    }
}
