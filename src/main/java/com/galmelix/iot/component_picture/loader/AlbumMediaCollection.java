/*
 * Loads the media items of one album through LoaderManager id 2 and reports them to
 * MediaLoadCallbacks as MemoryMediaInfoBean lists. loadAlbum puts the album id in a Bundle, starts
 * the loader and registers a ContentObserver on the external image and video tables.
 * onCreateLoader builds an AlbumMediaLoader from that id and the video, GIF and sort options, and
 * keeps it in currentLoader. Observer notifications and refresh both call onContentChanged on that
 * loader, which can lead to a new query and a fresh call to onLoadFinished. release destroys the
 * loader, drops the callbacks and unregisters the observer.
 */
package com.galmelix.iot.component_picture.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.MimeTypes;
import unnamed.TagLogger;

public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "AlbumMediaCollection";

    public static final int LOADER_ID = 2;
    public static final String ARGS_ALBUM = "args_album";
    public ChangeObserver observer;
    public boolean includeVideo = false;
    public boolean includeGif = false;
    public String orderBy = AlbumMediaLoader.ORDER_DATE_DESC;

    public WeakReference<Context> contextRef;
    public LoaderManager loaderManager;
    public MediaLoadCallbacks callbacks;
    /**
     * Replaced on each onCreateLoader, so refresh and ChangeObserver always signal the loader
     * created most recently.
     */
    public CursorLoader currentLoader;

    public static CursorLoader getLoader(AlbumMediaCollection coll) {
        return coll.currentLoader;
    }

    @Override
    public @NonNull
    Loader<Cursor> onCreateLoader(int id, Bundle args) {
        TagLogger.getLogger().log(TAG, "onCreateLoader");
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // The id is either a real bucket id or one of the sentinel ids that
        // AlbumMediaLoader.createLoader checks for.
        String albumId = args.getString(ARGS_ALBUM);
        currentLoader= AlbumMediaLoader.createLoader(context, albumId, includeVideo, includeGif, orderBy);
        return currentLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        TagLogger.getLogger().log(TAG, "onLoadFinished");
        // results are only delivered while the loader is started
        if (currentLoader != null && !(((AlbumMediaLoader) currentLoader).isLoading())) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        List<MemoryMediaInfoBean> memoryMediaInfoBeanList = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String type = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                long size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE));
                long duration = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DURATION));
                long createTime = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
                long width = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.WIDTH));
                long height = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
                String bucketName = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                // A row is skipped when its parent directory is named exactly "recycle"; in a
                // do-while, continue jumps to moveToNext, so the loop moves on instead of
                // repeating the row. An exception while building the File is printed and the row
                // is kept.
                try {
                    File file = new File(path);
                    if(file.getParentFile() != null) {
                        String parent = file.getParentFile().getName();
                        if(parent.equals("recycle")) {//通过过滤目录名来过滤掉回收站
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MemoryMediaInfoBean memoryMediaInfoBean = new MemoryMediaInfoBean();
                memoryMediaInfoBean.setId(-1);
                memoryMediaInfoBean.setPath(path);
                // SIZE is in bytes and is divided by 1000 with truncation; for example 2,500,500
                // bytes becomes 2500.
                memoryMediaInfoBean.setVolume(size/1000L);
                memoryMediaInfoBean.setMimeType(type);
                // Type code 2 marks a video MIME type and 1 any other type.
                memoryMediaInfoBean.setType(MimeTypes.isVideo(type) ? 2 : 1);
                memoryMediaInfoBean.setDuration(duration);
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to give milliseconds;
                // for example 1,700,000,000 becomes 1,700,000,000,000.
                memoryMediaInfoBean.setLocalCreated(createTime * 1000L);
                memoryMediaInfoBean.setWidth(String.valueOf(width));
                memoryMediaInfoBean.setHeight(String.valueOf(height));
                memoryMediaInfoBean.setBelongTo(bucketName);
                memoryMediaInfoBeanList.add(memoryMediaInfoBean);
            } while (data.moveToNext());
        }
        callbacks.onLoaded(memoryMediaInfoBeanList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        TagLogger.getLogger().log(TAG, "onLoaderReset");
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        callbacks.onReset();
    }

    public void setup(@NonNull FragmentActivity activity, @NonNull MediaLoadCallbacks callbacks) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }


    public void setup(@NonNull FragmentActivity activity, boolean includeVideo, boolean includeGif, @NonNull MediaLoadCallbacks callbacks) {
        setup(activity, callbacks);
        this.includeVideo = includeVideo;
        this.includeGif = includeGif;
    }

    public void setup(@NonNull FragmentActivity activity, boolean includeVideo, boolean includeGif, String orderBy, @NonNull MediaLoadCallbacks callbacks) {
        setup(activity, includeVideo, includeGif, callbacks);
        this.orderBy = orderBy;
    }

    /**
     * The loader is destroyed before callbacks is cleared, so a reset raised while destroying can
     * still reach the listener; the observer is unregistered last, through the weakly held
     * context.
     */
    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
        unregisterObserver();
    }


    /**
     * If a loader with id 2 already exists, initLoader keeps it with the album id it was created
     * for and does not use the new args.
     */
    public void loadAlbum(@Nullable String albumId) {
        Bundle args = new Bundle();
        args.putString(ARGS_ALBUM, albumId);
        loaderManager.initLoader(LOADER_ID, args, this);
        registerObserver();
    }

    private void registerObserver() {
        Context context = contextRef.get();
        // One observer instance is created and reused. It is registered on both the Images and
        // Video tables with descendants included, so changes to individual item uris also reach
        // it.
        if (observer == null) {
            observer = new ChangeObserver();
        }
        if (context != null) {
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            context.getContentResolver().registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
        }

    }

    private void unregisterObserver() {
        Context context = contextRef.get();
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        // Clearing the field makes the next registerObserver create a fresh observer.
        observer = null;
    }

    /**
     * Triggers the same path as a content change; does nothing before the first loader exists.
     */
    public void refresh() {
        if (currentLoader != null) {
            currentLoader.onContentChanged();
        }
    }

    public class ChangeObserver extends ContentObserver {

        public ChangeObserver() {
            // new Handler() binds to the Looper of the thread that creates the observer, and
            // onChange is delivered on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            TagLogger.getLogger().log(TAG, "onChange " + selfChange);
            super.onChange(selfChange);
            synchronized (this) {
                // getLoader reads the outer collection's currentLoader. A started loader reloads
                // on onContentChanged; a stopped one only records that its content changed.
                if (getLoader(AlbumMediaCollection.this) != null) {
                    getLoader(AlbumMediaCollection.this).onContentChanged();
                }
            }

        }
    }

    public interface MediaLoadCallbacks {
        void onReset();

        void onLoaded(List<MemoryMediaInfoBean> medias);
    }

}
