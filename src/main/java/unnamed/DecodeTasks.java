/*
 * Runs a ZXing decode of a picked bitmap on a new background thread and posts the outcome back to
 * the main looper. There the camera activity handles it like a live scan result, at scale 1. A
 * null bitmap, or an image with no readable code, gives a null result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.galmelix.client.gallery.qrcode.CameraActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes a code in a picture the user picked, off the main thread, and hands the result (or
 * null) to the scanner as a scan would.
 */
public class DecodeTasks {

    public static class DecodeTask {

        public final CameraActivity activity;

        public DecodeTask(CameraActivity activity) {
            this.activity = activity;
        }

        public void execute(final Bitmap bitmap) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Result result = decode(bitmap);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.handleScanResult(result, bitmap, 1f);
                        }
                    });
                }
            }, "decode-picture").start();
        }

        static Result decode(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Copies the pixels as ARGB ints row by row with stride w, so a 4000x3000 picture
            // needs 12 million ints.
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            try {
                // With no hints, every format the reader supports is tried; a ReaderException
                // means nothing was found and becomes a null result.
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            } catch (ReaderException e) {
                return null;
            }
        }
    }
}
