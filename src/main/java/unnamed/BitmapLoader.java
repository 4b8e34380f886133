package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picture file for the scanner, scaled down so that its longer side is at most 1024
 * pixels.
 */
public class BitmapLoader {

    public static Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
