/*
 * Loads the album (folder) list through a LoaderManager and hands it to a LoadCallbacks listener
 * as ImageFolderBean objects. A setup overload stores a weak reference to the activity, its
 * LoaderManager and the callbacks. startLoading then starts loader id 1, and onCreateLoader builds
 * an AlbumLoader from the video, GIF and sort options. onLoadFinished turns each cursor row into a
 * bean and calls onLoaded; onLoaderReset forwards onReset. The selected album index is kept apart
 * from the load and can be saved to and restored from a Bundle. setup has to run before
 * startLoading, because startLoading calls loaderManager without a null check.
 */
package com.galmelix.iot.component_picture.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galmelix.iot.component_picture.bean.ImageFolderBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String KEY_CURRENT_SELECTION = "state_current_selection";
    public static final int LOADER_ID = 1;
    /**
     * These options are read only in onCreateLoader, so they must be set through setup before
     * startLoading creates the loader.
     */
    public boolean includeVideo = false;
    public boolean includeGif = false;
    public WeakReference<Context> contextRef;
    public LoaderManager loaderManager;
    public LoadCallbacks callbacks;
    public int currentSelection;
    /**
     * Set to false when a loader is created and to true on its first finished load, so later
     * deliveries from the same loader are not turned into beans again.
     */
    public boolean loaded;
    public String orderBy = AlbumLoader.ORDER_DATE_DESC;

    @Override
    public @NonNull
    Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The activity is held weakly; once it has been collected, no loader is built and no
        // result is delivered.
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        loaded = false;
        return AlbumLoader.createLoader(context, includeVideo, includeGif, orderBy);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if (!loaded) {
            loaded = true;
            List<ImageFolderBean> imageFolderBeanList = new ArrayList<>();
            // When moveToFirst fails the cursor is empty, and onLoaded still runs, with an empty
            // list.
            if (cursor.moveToFirst()) {
                do {
                    String uriStr = cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_URI));
                    // A null uri column becomes a Uri parsed from an empty string, so the bean's
                    // Uri field is never null, while the first-image path keeps the raw null.
                    Uri uri = Uri.parse(uriStr == null ? "" : uriStr);
                    String bucketId = cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_BUCKET_ID));
                    String bucketDir = cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_BUCKET_NAME));
                    long albumCount = cursor.getLong(cursor.getColumnIndex(AlbumLoader.COLUMN_COUNT));
                    ImageFolderBean imageBean = new ImageFolderBean();
                    imageBean.setFirstImagePath(uriStr);
                    imageBean.setmSnapUri(uri);
                    imageBean.setDir(bucketDir);
                    imageBean.setBucketId(bucketId);
                    imageBean.setCount(albumCount);
                    imageFolderBeanList.add(imageBean);
                }while (cursor.moveToNext());
            }
            callbacks.onLoaded(imageFolderBeanList);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callbacks.onReset();
    }

    /**
     * The setup overloads chain from most to least specific, each adding its own fields after the
     * shorter one sets context, LoaderManager and callbacks; orderBy otherwise stays date-modified
     * descending.
     */
    public void setup(FragmentActivity activity, boolean includeVideo, boolean includeGif, LoadCallbacks callbacks,
                      String orderBy) {
        setup(activity, includeVideo, includeGif, callbacks);
        this.orderBy = orderBy;
    }

    public void setup(FragmentActivity activity, boolean includeVideo, boolean includeGif, LoadCallbacks callbacks) {
        setup(activity, callbacks);
        this.includeVideo = includeVideo;
        this.includeGif = includeGif;
    }

    public void setup(FragmentActivity activity, LoadCallbacks callbacks) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }

    /**
     * A null bundle, as on a first creation, leaves currentSelection at its current value.
     */
    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        currentSelection = savedState.getInt(KEY_CURRENT_SELECTION);
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_CURRENT_SELECTION, currentSelection);
    }

    /**
     * The loader is destroyed before callbacks is cleared, so a reset raised while destroying can
     * still reach the listener; afterwards the collection holds no reference to it.
     */
    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    // init loader
    public void startLoading() {
        // If a loader with id 1 already exists, initLoader reuses it and its earlier results
        // instead of querying again with the current options.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    public interface LoadCallbacks {
        void onReset();

        void onLoaded(List<ImageFolderBean> albums);
    }

}
