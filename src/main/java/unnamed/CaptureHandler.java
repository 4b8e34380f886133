/*
 * Runs the scan loop: this handler asks the camera for one preview frame at a time, the frame goes
 * to decodeHandler on a worker thread, and the outcome comes back here as decode_succeeded or
 * DECODE_FAILED. A failure requests the next frame at once, while a success hands the result to
 * the activity and the loop waits for restart_preview. The decoding flag keeps at most one frame
 * request outstanding, and quit stops the worker thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galmelix.client.gallery.qrcode.CameraActivity;
import com.galmelix.client.gallery.qrcode.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scanner's loop on the main thread: asks the camera for a preview frame, decodes it on a
 * worker thread with zxing, and either hands a found code to the activity (decode_succeeded) or
 * asks for the next frame. restart_preview starts the loop again after a result.
 */
public class CaptureHandler extends Handler {

    /**
     * DECODE is sent only to decodeHandler, and DECODE_FAILED only to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;

    public final CameraActivity activity;
    public final CameraManager cameraManager;
    public final MultiFormatReader reader = new MultiFormatReader();
    public final HandlerThread decodeThread = new HandlerThread("decode");
    public final Handler decodeHandler;
    public boolean decoding;

    public CaptureHandler(CameraActivity activity, Collection<BarcodeFormat> formats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // An empty format collection adds no hint, which leaves the reader on its default formats.
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The thread is started before its looper is read for decodeHandler.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // decoding is cleared, but no new frame is requested here; scanning resumes on
            // restart_preview.
            decoding = false;
            activity.handleScanResult((Result) message.obj, null, 1f);
        } else if (message.what == DECODE_FAILED) {
            decoding = false;
            requestFrame();
        }
    }

    public void restartPreviewAndDecode() {
        cameraManager.startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (!decoding) {
            decoding = true;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** data is a preview frame whose first width*height bytes are the luminance (NV21). */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // A frame shorter than width*height cannot hold the luminance plane and is treated as a
        // miss; for example, 1280×720 needs at least 921600 bytes.
        if (data != null && data.length >= width * height) {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        0, 0, width, height, false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                result = null;
            } finally {
                // reset clears the reader's state after each attempt, whether it hit or missed.
                reader.reset();
            }
        }
        if (result != null) {
            Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    public void quit() {
        // Pending decode work is dropped with the worker's looper, and queued main-thread messages
        // are removed so no result or retry arrives after quit.
        decodeThread.quit();
        removeMessages(R.id.restart_preview);
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }
}
