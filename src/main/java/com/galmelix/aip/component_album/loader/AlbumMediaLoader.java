/*
 * Builds CursorLoaders over the external MediaStore Files table, choosing a selection template and
 * a matching array of positional arguments from a bucket id and image/video/GIF options. Each
 * template's "?" placeholders must line up, in count and order, with the argument array paired
 * with it. Two sentinel bucket ids pick cross-bucket queries instead of a real bucket. Every
 * template also drops rows whose size is not above 0. The GIF exclusion is written into the SQL
 * text, so it adds no argument.
 */
package com.galmelix.aip.component_album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import unnamed.MediaConstants;

/**
 * 根据bucketId加载媒体
 */
public class AlbumMediaLoader extends CursorLoader {

    /**
     * Two placeholders, filled by TYPE_ARGS_IMAGE_VIDEO (image type, then video type).
     */
    public static final String SELECTION_IMAGE_VIDEO = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * The GIF mime type is written directly into the SQL, so this still needs only the two type
     * arguments.
     */
    public static final String SELECTION_IMAGE_VIDEO_NO_GIF = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)" + " AND mime_type!= '" + MediaConstants.GIF + "'" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    public static final String SELECTION_IMAGE_NO_GIF = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND mime_type!= '" + MediaConstants.GIF + "'" +" AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * One placeholder, so the same string serves image-only or video-only queries depending on
     * whether TYPE_ARGS_IMAGE or TYPE_ARGS_VIDEO is passed.
     */
    public static final String SELECTION_SINGLE_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Three placeholders in the order image type, video type, bucket id, which is exactly the
     * order bucketArgs builds.
     */
    public static final String SELECTION_BUCKET_IMAGE_VIDEO = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND  "
            + MediaStore.Files.FileColumns.BUCKET_ID + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    public static final String SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)" + " AND mime_type!= '" + MediaConstants.GIF + "'" + " AND  "
            + MediaStore.Files.FileColumns.BUCKET_ID + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Two placeholders: one media type, then the bucket id.
     */
    public static final String SELECTION_BUCKET_SINGLE_TYPE = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";


    public static final String SELECTION_BUCKET_IMAGE_NO_GIF = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"+ " AND mime_type!= '" + MediaConstants.GIF + "'" + " AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";


    /**
     * Both orders sort on the modification time column, which is also part of PROJECTION.
     */
    public static final String ORDER_DATE_DESC = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    public static final String ORDER_DATE_ASC = MediaStore.MediaColumns.DATE_MODIFIED + " ASC";


    /**
     * Sentinels "-1" (all buckets) and "-2" (all videos), compared with equals in the factory
     * methods to avoid filtering by BUCKET_ID.
     */
    public static final String ALL_BUCKET_ID = String.valueOf(-1);
    public static final String VIDEO_BUCKET_ID = String.valueOf(-2);

    public static final String[] TYPE_ARGS_IMAGE_VIDEO = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    public static final String[] TYPE_ARGS_IMAGE = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
    public static final String[] TYPE_ARGS_VIDEO = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    /**
     * Columns returned for each row; readers of the cursor depend on this set being present.
     */
    public static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT
    };

    /**
     * Set only by the six-argument constructor; the query itself is already fixed by the
     * selection, so these only record which options were chosen.
     */
    public boolean mIncludeVideo = false;
    public boolean mIncludeGif = false;

    /**
     * Wraps one media type as the single argument for the SINGLE_TYPE selections.
     */
    public static String[] mediaTypeArgs(int type) {
        return new String[]{String.valueOf(type)};
    }

    /**
     * Produces {image type, video type, id} for the bucket selections that have three
     * placeholders.
     */
    public static String[] bucketArgs(String id) {
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), id};
    }

    public AlbumMediaLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context, CONTENT_URI, PROJECTION, selection, selectionArgs, sortOrder);
    }

    public AlbumMediaLoader(Context context, String selection, String[] selectionArgs, boolean includeVideo,
                            boolean includeGif, String sortOrder) {
        super(context, CONTENT_URI, PROJECTION, selection, selectionArgs, sortOrder);
        mIncludeVideo = includeVideo;
        mIncludeGif = includeGif;
    }

    /**
     * Ignores video and GIF options: "-1" gives all non-GIF images, "-2" gives all videos, and any
     * other id gives the non-GIF images of that bucket. For example, "42" yields
     * SELECTION_BUCKET_IMAGE_NO_GIF with {image type, "42"}. bucketId must be non-null because
     * equals is called on it.
     */
    public static CursorLoader createBucketLoader(Context context, String bucketId,
                                                  String sortOrder) {
        String selection;
        String[] selectionArgs;
        if (bucketId.equals(ALL_BUCKET_ID)) {
            selection = SELECTION_IMAGE_NO_GIF;
            selectionArgs = TYPE_ARGS_IMAGE;
        } else if (bucketId.equals(VIDEO_BUCKET_ID)) {
            selection = SELECTION_SINGLE_TYPE;
            selectionArgs = TYPE_ARGS_VIDEO;
        } else {
            selection = SELECTION_BUCKET_IMAGE_NO_GIF;
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
        }
        return new AlbumMediaLoader(context, selection, selectionArgs,  sortOrder);
    }

    /**
     * Picks one of eight selections. For example, a real bucket with includeVideo=true and
     * includeGif=false yields SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF with {image, video, bucketId}.
     * The video sentinel ignores both flags.
     */
    public static CursorLoader createFilteredLoader(Context context, String bucketId,
                                                    boolean includeVideo, boolean includeGif, String sortOrder) {
        String selection;
        String[] selectionArgs;
        if (bucketId.equals(ALL_BUCKET_ID)) {
            if (includeVideo) {
                if(includeGif){
                    selection = SELECTION_IMAGE_VIDEO;
                }else{
                    selection = SELECTION_IMAGE_VIDEO_NO_GIF;
                }

                selectionArgs = TYPE_ARGS_IMAGE_VIDEO;
            } else {
                if(includeGif){
                    // Images with GIFs allowed needs no mime filter, so the generic single-type
                    // selection is used with image arguments.
                    selection = SELECTION_SINGLE_TYPE;
                }else{
                    selection = SELECTION_IMAGE_NO_GIF;
                }
                selectionArgs = TYPE_ARGS_IMAGE;
            }
        } else if (bucketId.equals(VIDEO_BUCKET_ID)) {
            // Video-only listing applies no GIF filter and ignores includeVideo.
            selection = SELECTION_SINGLE_TYPE;
            selectionArgs = TYPE_ARGS_VIDEO;
        } else {
            if (includeVideo) {
                if(includeGif){
                    selection = SELECTION_BUCKET_IMAGE_VIDEO;
                    selectionArgs = bucketArgs(bucketId);
                }else{
                    selection = SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF;
                    selectionArgs = bucketArgs(bucketId);
                }
            } else {
                if(includeGif){
                    // With GIFs allowed in a single bucket, only the type and bucket placeholders
                    // are needed.
                    selection = SELECTION_BUCKET_SINGLE_TYPE;
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
                }else{
                    selection = SELECTION_BUCKET_IMAGE_NO_GIF;
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
                }

            }
        }
        return new AlbumMediaLoader(context, selection, selectionArgs, includeVideo, includeGif,  sortOrder);
    }

    /**
     * Only delegates to CursorLoader, which reloads when started or marks the content as changed
     * otherwise.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

}
