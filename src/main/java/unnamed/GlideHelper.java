/*
 * Exposes Glide's static entry points through one class of static methods that each forward a
 * single call. They cover cache directory lookup, access to the singleton, test-only setup and
 * teardown, and request managers scoped to a context, activity, fragment or view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class GlideHelper {
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // This returns Glide's disk cache directory for the context, or null when it can't be
        // obtained.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @Deprecated
    @VisibleForTesting
    @SuppressLint({"VisibleForTests"})
    public static void initGlide(Glide glide) {
        // This replaces the process-wide Glide singleton, so every later getGlide call returns the
        // given instance.
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint({"VisibleForTests"})
    public static void initGlideWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Unlike initGlide, this lets Glide build its singleton from the builder's options.
        Glide.init(context, builder);
    }

    @VisibleForTesting
    @SuppressLint({"VisibleForTests"})
    public static void tearDownGlide() {
        // This clears the singleton so that the next access builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static RequestManager getRequestManager(@NonNull Context context) {
        // Loads started through the returned manager follow the lifecycle Glide finds for this
        // context.
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager getRequestManager(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager getRequestManager(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager getRequestManager(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static RequestManager getRequestManager(@NonNull android.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    @NonNull
    public static RequestManager getRequestManager(@NonNull View view) {
        return Glide.with(view);
    }
}
