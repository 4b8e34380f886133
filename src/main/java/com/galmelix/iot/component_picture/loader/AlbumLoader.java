/*
 * Builds the album list from the MediaStore Files table. A CursorLoader query returns every
 * matching image row, and video rows if asked for, using a selection chosen from the video and GIF
 * flags. loadInBackground then folds those rows into one row per bucket. The result is a
 * MergeCursor that starts with a synthetic "all" row (id ALL_BUCKETS_ID) holding the total count
 * and the first sorted item as its cover. One row per bucket follows, with that bucket's first
 * item's uri and its item count. buildContentUri picks the Images, Video or Files content uri from
 * a row's MIME type, and content changes do not trigger reloads.
 */
package com.galmelix.iot.component_picture.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MimeTypes;

public class AlbumLoader extends CursorLoader {

    /**
     * Column names of the rows that loadInBackground builds; uri and count exist only in these
     * synthetic rows, and AlbumCollection reads them by these names.
     */
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_NAME = "bucket_display_name";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_DATE_ADDED = "date_added";

    /**
     * Both placeholders take the media type values from ARGS_IMAGE_VIDEO; the size condition drops
     * zero-byte entries.
     */
    public static final String SELECTION_IMAGE_OR_VIDEO =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";
    public static final String SELECTION_MEDIA_TYPE =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    public static final String ORDER_DATE_DESC = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    public static final String ORDER_DATE_ASC = MediaStore.MediaColumns.DATE_MODIFIED + " ASC";

    /**
     * Kept as strings so they can be compared with the bucket id strings that
     * AlbumMediaLoader.createLoader receives.
     */
    public static final String ALL_BUCKETS_ID = String.valueOf(-1);
    public static final String ALL_VIDEOS_ID = String.valueOf(-2);


    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Layout of the rows built in loadInBackground; addRow fills values by position, so the value
     * arrays must follow this order.
     */
    public static final String[] PROJECTION_ALBUM = new String[]{
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            COLUMN_URI,
            COLUMN_COUNT};

    /**
     * Columns actually requested from MediaStore. The sort order decides which row of each bucket
     * is met first and so becomes its cover.
     */
    public static final String[] PROJECTION_ALBUM_DATE = new String[]{
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            COLUMN_DATE_ADDED};

    /**
     * GIFs are excluded by comparing mime_type with MimeTypes.GIF written into the SQL as a
     * literal; only the media types go through placeholders.
     */
    public static final String SELECTION_IMAGE_OR_VIDEO_NO_GIF =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    public static final String SELECTION_IMAGE_NO_GIF =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    public static final String[] ARGS_IMAGE_VIDEO = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    public static final String[] ARGS_IMAGE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };



    public boolean includeVideo = false;
    public boolean includeGif = false;
    public String orderBy;


    public AlbumLoader(Context context, String selection, String[] selectionArgs, String orderBy) {
        super(context, FILES_URI, PROJECTION_ALBUM_DATE, selection, selectionArgs, orderBy);
        this.orderBy = orderBy;
    }

    public AlbumLoader(Context context, String selection, String[] selectionArgs, boolean includeVideo, boolean includeGif, String orderBy) {
        super(context, FILES_URI, PROJECTION_ALBUM_DATE, selection, selectionArgs, orderBy);
        this.includeVideo = includeVideo;
        this.includeGif = includeGif;
        this.orderBy = orderBy;
    }

    public static CursorLoader createLoader(Context context, String orderBy) {
        String selection;
        String[] selectionArgs;
        selection = SELECTION_IMAGE_NO_GIF;
        selectionArgs = ARGS_IMAGE;

        return new AlbumLoader(context, selection, selectionArgs, orderBy);
    }

    /**
     * Two flags choose one of four selections. Video with GIF gives images and videos, video only
     * gives the same without GIFs, GIF only gives images, and neither gives images without GIFs.
     * The video cases bind two args and the image-only cases one.
     */
    public static CursorLoader createLoader(Context context, boolean includeVideo, boolean includeGif, String orderBy) {
        String selection;
        String[] selectionArgs;
        if (includeVideo) {
            if (includeGif) {
                selection = SELECTION_IMAGE_OR_VIDEO;
                selectionArgs = ARGS_IMAGE_VIDEO;
            } else {
                selection = SELECTION_IMAGE_OR_VIDEO_NO_GIF;
                selectionArgs = ARGS_IMAGE_VIDEO;
            }
        } else {
            if (includeGif) {
                selection = SELECTION_MEDIA_TYPE;
                selectionArgs = ARGS_IMAGE;
            } else {
                selection = SELECTION_IMAGE_NO_GIF;
                selectionArgs = ARGS_IMAGE;
            }
        }

        return new AlbumLoader(context, selection, selectionArgs, includeVideo, includeGif, orderBy);
    }


    @Override
    public void onContentChanged() {
        // content changes are ignored, so the album list is not reloaded on each change
    }

    @Override
    public Cursor loadInBackground() {
        // Runs the base query with the selection, args and order given at construction.
        Cursor albumCursor = super.loadInBackground();

        MatrixCursor allRow = new MatrixCursor(PROJECTION_ALBUM);
        MatrixCursor allVideoRow = new MatrixCursor(PROJECTION_ALBUM);

        queryFirstUri();
        int allCount = 0;

        Uri allCover = null;
        List<Integer> albumIds = new ArrayList<>();
        int index = 0;

        // First pass: counts rows per bucket id and records the cursor position of the first row
        // seen for each bucket. For rows in buckets A, B, A, C the map becomes A=2, B=1, C=1 and
        // albumIds holds positions 0, 1, 3.
        Map<Long, Long> albumMap = new HashMap<>();
        if (albumCursor != null) {
            while (albumCursor.moveToNext()) {
                long bucketId = albumCursor.getLong(albumCursor.getColumnIndex(COLUMN_BUCKET_ID));
                Long count = albumMap.get(bucketId);
                if (count == null) {
                    count = 1L;
                    albumIds.add(index);
                } else {
                    count += 1;
                }
                albumMap.put(bucketId, count);
                index++;
            }
        }

        // The first row overall becomes the cover of the "all" row; with the default newest-first
        // order that is the most recently modified item, and a null or empty cursor leaves it
        // null.
        if (albumCursor != null && albumCursor.moveToFirst()) {
            allCover = buildContentUri(albumCursor);
        }
        MatrixCursor otherRow = new MatrixCursor(PROJECTION_ALBUM);
        // Second pass: revisits each bucket's first position, so buckets come out in the order of
        // their first sorted item and that item is the bucket's cover.
        for (int id : albumIds) {
            if (albumCursor != null) {
                albumCursor.moveToPosition(id);
                long bucketId = albumCursor.getLong(albumCursor.getColumnIndex(COLUMN_BUCKET_ID));
                long _id = albumCursor.getLong(albumCursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String bucketDisplayName = albumCursor.getString(albumCursor.getColumnIndex(COLUMN_BUCKET_NAME));
                String mimeType = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                Uri uri = buildContentUri(albumCursor);
                long count = albumMap.get(bucketId);
                otherRow.addRow(new String[]{Long.toString(_id), Long.toString(bucketId),
                        bucketDisplayName, mimeType, uri.toString(), String.valueOf(count)});
                // Adds up the bucket counts, which equals the number of rows queried; in the
                // example above allCount ends at 4.
                allCount += count;
            }
        }

        // The "all" row uses -1 for both _id and bucket id and null for name and MIME type, so
        // readers must accept a null bucket name.
        allRow.addRow(new String[]{ALL_BUCKETS_ID, ALL_BUCKETS_ID, null, null, allCover != null ? allCover.toString() : null, String.valueOf(allCount)});

        // Closing is possible here because the rows returned are copied values held in
        // MatrixCursors, not views of this cursor.
        if (albumCursor != null) {
            albumCursor.close();
        }
        // The "all" row comes first, so consumers find the combined album at position 0, followed
        // by the bucket rows.
        return new MergeCursor(new Cursor[]{allRow, allVideoRow, otherRow});
    }

    private long getVideoCount() {
        long result = 0;
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Files.FileColumns._ID},
                null, null, null
        );
        // Yields 0 when the query returns no cursor or no rows.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_count"));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Queries the first video in external storage, sorted by the loader's order.
     *
     * @return uri of that video, or null
     */
    private Uri queryFirstUri() {
        Uri firstCover = null;
        // The query call has no separate limit argument, so LIMIT 1 is appended to the sort
        // string; with the default order the row returned is the most recently modified video.
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE},
                null, null, orderBy + " LIMIT 1 "
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                firstCover = buildContentUri(cursor);
            }
            cursor.close();
        }
        return firstCover;
    }

    //get pic or video uri according to id;
    public static Uri buildContentUri(Cursor cursor) {
        // Reads _id and MIME type from the current row, so the cursor must be positioned and must
        // project both columns. For example, _id 42 with an image MIME type gives the external
        // Images uri with 42 appended; types that are neither image nor video fall back to the
        // Files uri.
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri uri;
        if (MimeTypes.isImage(mimeType)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeTypes.isVideo(mimeType)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(uri, id);
    }
}
