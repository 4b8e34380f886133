/*
 * Configures the CursorLoader that queries the MediaStore Files table for the items of one album
 * or of a combined album, keeping only files larger than 1024 bytes. The static createLoader
 * methods pick a selection string and its placeholder args. The choice depends on the bucket id
 * (ALL_BUCKETS_ID, ALL_VIDEOS_ID or a real bucket id) and on the video and GIF flags. Every query
 * returns the PROJECTION columns. The loader also keeps a loading flag, true between
 * onStartLoading and onStopLoading, which AlbumMediaCollection checks before accepting results.
 */
package com.galmelix.iot.component_picture.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import unnamed.MimeTypes;

public class AlbumMediaLoader extends CursorLoader {

    /**
     * Items must be larger than 1024 bytes here, while AlbumLoader counts anything above 0, so an
     * album's item list can be shorter than the count shown for it.
     */
    public static final String SELECTION_IMAGE_OR_VIDEO =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">1024";
    /**
     * The single placeholder takes either the image or the video media type, so the same text
     * serves the image-only case and the all-videos album.
     */
    public static final String SELECTION_MEDIA_TYPE = "media_type=? AND " + MediaStore.MediaColumns.SIZE + ">1024";

    /**
     * Placeholder order is image type, video type, then bucket id, matching albumArgs.
     */
    public static final String SELECTION_ALBUM_IMAGE_OR_VIDEO =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + " bucket_id=?"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">1024";
    public static final String SELECTION_ALBUM_MEDIA_TYPE = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND  bucket_id=? AND " + MediaStore.MediaColumns.SIZE + ">1024";

    public static final String ORDER_DATE_DESC = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    public static final String ORDER_DATE_ASC = MediaStore.MediaColumns.DATE_MODIFIED + " ASC";
    public static final String ALL_BUCKETS_ID = String.valueOf(-1);
    public static final String ALL_VIDEOS_ID = String.valueOf(-2);
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * AlbumMediaCollection.onLoadFinished reads these columns by name; DATA holds the file path
     * used for the recycle-directory check.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.DATE_MODIFIED ,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

    /**
     * GIFs are excluded by a MIME type literal in the SQL; the two media types still come from
     * placeholders.
     */
    public static final String SELECTION_IMAGE_OR_VIDEO_NO_GIF =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">1024";

    public static final String[] ARGS_IMAGE_VIDEO = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    public static final String[] ARGS_IMAGE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    public static final String[] ARGS_VIDEO = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    public static final String SELECTION_IMAGE_NO_GIF =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">1024";

    public static final String SELECTION_ALBUM_IMAGE_OR_VIDEO_NO_GIF =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'"
                    + " AND "
                    + " bucket_id=?"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">1024";

    /**
     * Takes two args: the image media type, then the bucket id.
     */
    public static final String SELECTION_ALBUM_IMAGE_NO_GIF =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'"
                    + " AND "
                    + " bucket_id=?"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">1024";

    public boolean includeVideo = false;
    public boolean includeGif = false;

    public AlbumMediaLoader(Context context, String selection, String[] selectionArgs, String orderBy) {
        super(context, FILES_URI, PROJECTION, selection, selectionArgs, orderBy);
    }

    public AlbumMediaLoader(Context context, String selection, String[] selectionArgs, boolean includeVideo, boolean includeGif, String orderBy) {
        super(context, FILES_URI, PROJECTION, selection, selectionArgs, orderBy);
        this.includeVideo = includeVideo;
        this.includeGif = includeGif;
    }

    /**
     * Starts false, so a loader that was never started reports not loading.
     */
    public boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    /**
     * This overload always excludes GIFs for images; the all-videos case writes the same text as
     * SELECTION_MEDIA_TYPE inline. bucketId must not be null because equals is called on it.
     */
    public static CursorLoader createLoader(Context context, String bucketId, String orderBy) {
        String selection;
        String[] selectionArgs;
        if (bucketId.equals(ALL_BUCKETS_ID)) {
            selection = SELECTION_IMAGE_NO_GIF;
            selectionArgs = ARGS_IMAGE;
        } else if (bucketId.equals(ALL_VIDEOS_ID)) {
            selection = "media_type=? AND " + MediaStore.MediaColumns.SIZE + ">1024";
            selectionArgs = ARGS_VIDEO;
        } else {
            selection = SELECTION_ALBUM_IMAGE_NO_GIF;
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
        }
        return new AlbumMediaLoader(context, selection, selectionArgs, orderBy);
    }

    /**
     * For the "all" album the two flags choose among four selections with image, or image and
     * video, args. The all-videos album always uses the video type alone. A real bucket adds its
     * id as the last arg. For example, includeVideo without GIF on bucket "123" gives
     * SELECTION_ALBUM_IMAGE_OR_VIDEO_NO_GIF with args image type, video type, "123".
     */
    public static CursorLoader createLoader(Context context, String bucketId, boolean includeVideo, boolean includeGif, String orderBy) {
        String selection;
        String[] selectionArgs;
        if (bucketId.equals(ALL_BUCKETS_ID)) {
            if (includeVideo) {
                if (includeGif) {
                    selection = SELECTION_IMAGE_OR_VIDEO;
                } else {
                    selection = SELECTION_IMAGE_OR_VIDEO_NO_GIF;
                }
                selectionArgs = ARGS_IMAGE_VIDEO;
            } else {
                if (includeGif) {
                    selection = SELECTION_MEDIA_TYPE;
                } else {
                    selection = SELECTION_IMAGE_NO_GIF;
                }
                selectionArgs = ARGS_IMAGE;
            }
        } else if (bucketId.equals(ALL_VIDEOS_ID)) {

            // includeVideo and includeGif have no effect on the all-videos album.
            selection = SELECTION_MEDIA_TYPE;
            selectionArgs = ARGS_VIDEO;

        } else {
            if (includeVideo) {
                if (includeGif) {
                    selection = SELECTION_ALBUM_IMAGE_OR_VIDEO;
                    selectionArgs = albumArgs(bucketId);

                } else {
                    selection = SELECTION_ALBUM_IMAGE_OR_VIDEO_NO_GIF;
                    selectionArgs = albumArgs(bucketId);
                }
            } else {
                if (includeGif) {
                    selection = SELECTION_ALBUM_MEDIA_TYPE;
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
                } else {
                    selection = SELECTION_ALBUM_IMAGE_NO_GIF;
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
                }
            }
        }
        return new AlbumMediaLoader(context, selection, selectionArgs, includeVideo, includeGif, orderBy);
    }

    public static String[] mediaTypeArgs(int type) {
        return new String[]{String.valueOf(type)};
    }

    public static String[] albumArgs(String albumId) {
        // The three values match the placeholder order of the album selections that test two media
        // types.
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), albumId};
    }

    @Override
    public void onContentChanged() {
        // Unlike AlbumLoader, changes reach the base class, so a started loader reloads when
        // AlbumMediaCollection signals one.
        super.onContentChanged();
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        // Cleared once the LoaderManager stops the loader, so AlbumMediaCollection drops any
        // results that arrive afterwards.
        loading = false;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Set after the base start, so it is true only once the loader has been started.
        loading = true;
    }
}
