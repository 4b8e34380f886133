package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the picture component: where a photo or a video was taken, sizes, existence,
 * copies of the lists the background tasks work on, and a few view helpers.
 */
public class FileUtil {

    /**
     * The folders whose files may be backed up (set once by PictureComponent).
     */
    public static final List<String> includePaths = new ArrayList<>();

    public static void init(Context context, List<String> paths) {
        includePaths.clear();
        includePaths.addAll(paths);
    }

    /**
     * A file that is gone or lies outside the included folders is not backed up.
     */
    public static boolean isInvalid(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return true;
        }
        for (String include : includePaths) {
            if (path.startsWith(include)) {
                return false;
            }
        }
        return !includePaths.isEmpty();
    }

    /**
     * The media itself while its file is still there, else null.
     */
    public static DetailModelTemp checkMedia(DetailModelTemp media) {
        if (media == null || TextUtils.isEmpty(media.getBeanPath()) || !new File(media.getBeanPath()).exists()) {
            return null;
        }
        return media;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The file is there with the size its local mark records, in thousands of bytes as the media
     * loader counts it (a complete download).
     */
    public static boolean existsWithSize(String path, long size) {
        return exists(path) && new File(path).length() / 1000 == size;
    }

    /**
     * [width, height] of an image file read from its header; [0, 0] when it can't be read.
     */
    public static long[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new long[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * A copy through Java serialization, so the caller's lists and beans stay untouched.
     */
    public static Object deepCopy(Object src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens this app's page in the system settings, where a refused permission can be granted.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps emoji out of a search box.
     */
    public static void setInputFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }});
    }

    /**
     * "lon,lat" in decimal degrees from the GPS tags of a JPEG; "0.0,0.0" without them, null when
     * the file can't be read.
     */
    public static String readJpegLocation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            float[] latLong = new float[2];
            if (!exif.getLatLong(latLong)) {
                return "0.0,0.0";
            }
            return (double) latLong[1] + "," + (double) latLong[0];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "lon,lat" from the location a video file carries (ISO 6709, e.g. "+37.5090-122.3046/");
     * "0.0,0.0" without one.
     */
    public static String readVideoLocation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String location = null;
        try {
            retriever.setDataSource(path);
            location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(location)) {
            return "0.0,0.0";
        }
        String value = location.endsWith("/") ? location.substring(0, location.length() - 1) : location;
        // The longitude starts at the second sign.
        int split = -1;
        for (int i = 1; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '+' || c == '-') {
                split = i;
                break;
            }
        }
        if (split == -1) {
            return "0.0,0.0";
        }
        try {
            double lat = Double.parseDouble(value.substring(0, split));
            // A third sign would start the altitude.
            String rest = value.substring(split);
            int end = rest.length();
            for (int i = 1; i < rest.length(); i++) {
                char c = rest.charAt(i);
                if (c == '+' || c == '-') {
                    end = i;
                    break;
                }
            }
            double lon = Double.parseDouble(rest.substring(0, end));
            return lon + "," + lat;
        } catch (NumberFormatException e) {
            return "0.0,0.0";
        }
    }
}
