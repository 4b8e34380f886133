package unnamed;

import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.IOException;

/**
 * File helpers of the picture component: where a photo or a video was taken.
 */
public class FileUtil {

    /**
     * "lat,lon" in decimal degrees from the GPS tags of a JPEG; "0.0,0.0" without them, null when
     * the file can't be read.
     */
    public static String readJpegLocation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            float[] latLong = new float[2];
            if (!exif.getLatLong(latLong)) {
                return "0.0,0.0";
            }
            return (double) latLong[0] + "," + (double) latLong[1];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "lat,lon" from the location a video file carries (ISO 6709, e.g. "+37.5090-122.3046/");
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
            return lat + "," + lon;
        } catch (NumberFormatException e) {
            return "0.0,0.0";
        }
    }
}
