package stubdevice;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have: the
 * files table of the photos and videos on the device, queried through MediaStore's files, images
 * and video URIs. The host and the tests register it and add the files they put on the device. A
 * file the app inserts by its folder (RELATIVE_PATH, e.g. Pictures) lies in that folder of the
 * device's storage, and the app writes it through openFile.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    /**
     * Adds a file lying on the device's storage to the media store, as the media scanner does.
     */
    public static Uri scan(ContentResolver resolver, File file) {
        return resolver.insert(MediaStore.Files.getContentUri("external"), values(file));
    }

    /**
     * The media store's row of the file, as the media scanner reads it.
     */
    private static ContentValues values(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = ext.matches("mp4|3gp|mov|mkv") ? "video/" + ext : "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        File bucket = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.WIDTH, Math.max(options.outWidth, 0));
        values.put(MediaStore.MediaColumns.HEIGHT, Math.max(options.outHeight, 0));
        values.put(MediaStore.MediaColumns.BUCKET_ID, bucket.getAbsolutePath().hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket.getName());
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mime.startsWith("video")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        return values;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, mime_type TEXT, _size INTEGER, duration INTEGER DEFAULT 0,"
                        + " date_modified INTEGER, date_added INTEGER, width INTEGER, height INTEGER,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The images and video URIs see their own media type only; an item URI sees its row.
     */
    private String where(Uri uri, String selection) {
        String path = uri.getPath();
        String type = path.contains("/images/") ? "media_type=1" : path.contains("/video/") ? "media_type=3" : null;
        String id = path.matches(".*/\\d+$") ? "_id=" + ContentUris.parseId(uri) : null;
        String where = selection == null || selection.isEmpty() ? null : "(" + selection + ")";
        for (String part : new String[]{type, id}) {
            if (part != null) {
                where = where == null ? part : where + " AND " + part;
            }
        }
        return where;
    }

    /**
     * The thumbnails URIs answer no rows, as the store has made no thumbnails yet: a reader opens
     * the picture itself.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("/thumbnails")) {
            return new MatrixCursor(projection);
        }
        Cursor cursor = helper.getReadableDatabase().query("files", projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (folder != null) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    folder + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            values = values(file);
        }
        long id = helper.getWritableDatabase().insert("files", null, values);
        notifyChange();
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("files", where(uri, selection), selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
        notifyChange();
        return count;
    }

    /**
     * The file of the row that the URI names, on the device's storage; when written, its row is read
     * again from it. A URI that names no row opens nothing.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (uri.getPath().matches(".*/\\d+$") && row.moveToFirst()) {
                path = row.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(path);
        try {
            return !mode.contains("w") ? ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
                    : ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode), new Handler(Looper.getMainLooper()),
                    e -> update(uri, values(file), null, null));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange() {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        resolver.notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        resolver.notifyChange(MediaStore.Files.getContentUri("external"), null);
    }
}
