/*
 * Wraps a LoaderManager so a screen can load one bucket of local media. Call onCreate first: it
 * stores the activity, the video and GIF filters and the listener that onCreateLoader and the
 * callbacks use later. load then starts the loader with the bucket id in a Bundle, and
 * onLoadFinished turns each cursor row into a MemoryMediaInfoBean. onDestroy drops the loader and
 * the listener, after which a late result or reset is ignored.
 */
package com.galmelix.aip.component_album.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galmelix.aip.component_album.http.bean.MemoryMediaInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phone's pictures of one bucket from the media store (through AlbumMediaLoader) as
 * album media beans, local ones with id -1, newest first, and hands them to the listener.
 */
public class AlbumMediaCollectionNew implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The same id is used by initLoader and destroyLoader, so it must not clash with another
     * loader on this activity's LoaderManager.
     */
    public static final int LOADER_ID = 3;
    public static final String ARGS_BUCKET = "args_bucket";

    /** Told when the pictures are loaded or the loader is reset. */
    public interface AlbumCollectionListener {
        void onLoadFinished(List<MemoryMediaInfoBean> imageItems);

        void onLoadReset();
    }

    public FragmentActivity activity;
    public LoaderManager loaderManager;
    public AlbumCollectionListener listener;
    public boolean includeVideo;
    public boolean includeGif;

    public void onCreate(@NonNull FragmentActivity activity, boolean includeVideo, boolean includeGif,
                         @NonNull AlbumCollectionListener listener) {
        this.activity = activity;
        this.loaderManager = LoaderManager.getInstance(activity);
        this.includeVideo = includeVideo;
        this.includeGif = includeGif;
        this.listener = listener;
    }

    public void load(String bucketId) {
        Bundle args = new Bundle();
        args.putString(ARGS_BUCKET, bucketId);
        // If a loader with this id already exists, initLoader reuses it and ignores the new args.
        // A second load with another bucket then gets the first bucket's results unless onDestroy
        // ran in between.
        loaderManager.initLoader(LOADER_ID, args, this);
    }

    public void onDestroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        // Cleared so that callbacks arriving after destruction do nothing; both callbacks check it
        // before use.
        listener = null;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return AlbumMediaLoader.createFilteredLoader(activity, args.getString(ARGS_BUCKET), includeVideo, includeGif,
                AlbumMediaLoader.ORDER_DATE_DESC);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (listener == null || data == null) {
            return;
        }
        List<MemoryMediaInfoBean> items = new ArrayList<>();
        // An empty cursor skips the loop, and the listener still gets an empty list.
        if (data.moveToFirst()) {
            do {
                MemoryMediaInfoBean bean = new MemoryMediaInfoBean();
                String mime = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                bean.setId(-1);
                bean.setPath(data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA)));
                bean.setMimeType(mime);
                // Any MIME type starting with "video" gives type 2. Everything else, a null MIME
                // type included, gives 1.
                bean.setType(mime != null && mime.startsWith("video") ? 2 : 1);
                bean.setVolume(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                // DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, so 12
                // becomes 12000.
                bean.setLocalCreated(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000L);
                // Width and height are stored as the decimal text of the column's long value, so
                // 1080 becomes "1080".
                bean.setWidth(String.valueOf(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.WIDTH))));
                bean.setHeight(String.valueOf(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.HEIGHT))));
                items.add(bean);
            } while (data.moveToNext());
        }
        listener.onLoadFinished(items);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (listener != null) {
            // Reported only while a listener is still set.
            listener.onLoadReset();
        }
    }
}
