/*
 * Drives the scanner's camera: openDriver opens the chosen camera and starts its preview on a
 * surface, requestPreviewFrame hands one frame to a handler, and takePicture captures a still. The
 * previewing and takingPicture flags stop start, stop and capture from being repeated. closeDriver
 * releases the camera and drops the cached framing rectangle, a centred square sized from the
 * screen that can also be mapped into preview coordinates.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.galmelix.client.gallery.qrcode.CameraActivity;

import java.io.IOException;

/**
 * Opens the phone's camera for the scanner (android.hardware.Camera), shows its preview in the
 * activity's surface, hands single preview frames to the decoder and takes pictures in capture
 * mode. The framing rectangle is the centred square the viewfinder draws.
 */
public class CameraManager {

    public final CameraActivity activity;
    public Camera camera;
    public int cameraId = -1;
    public boolean previewing;
    public boolean takingPicture;
    public Rect framingRect;

    public CameraManager(CameraActivity activity) {
        this.activity = activity;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // If the camera is already open it is kept and only rebound to the holder; a negative
        // cameraId selects camera 0.
        if (camera == null) {
            if (cameraId < 0) {
                cameraId = 0;
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("Camera " + cameraId + " could not be opened");
            }
        }
        camera.setPreviewDisplay(holder);
        startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The frame callback is cleared before stopping so no further frames reach a handler.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Asks for one preview frame; the handler gets message what with the frame's size and data. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                Camera.Size size = c.getParameters().getPreviewSize();
                // arg1 and arg2 carry the preview width and height, and obj carries the raw frame
                // bytes.
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /** Capture mode: the preview keeps running without frames going to the decoder. */
    public synchronized void enterCaptureMode() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
        }
        startPreview();
    }

    public synchronized void takePicture(Camera.PictureCallback callback) {
        if (camera != null && !takingPicture) {
            takingPicture = true;
            camera.takePicture(null, null, callback);
            // The camera stops its preview when it takes a picture, so previewing is cleared;
            // takingPicture stays true until setTakingPicture(false), and until then further calls
            // do nothing.
            previewing = false;
        }
    }

    public void setTakingPicture(boolean takingPicture) {
        this.takingPicture = takingPicture;
    }

    /** Opens the other camera (back ↔ front) into the same surface. */
    public synchronized void switchCamera(SurfaceHolder holder) {
        int count = Camera.getNumberOfCameras();
        // The preview is stopped first so that previewing is false when openDriver calls
        // startPreview again; otherwise the new camera's preview would not start.
        stopPreview();
        closeDriver();
        // Cycles the id: with two cameras 0 becomes 1 and 1 becomes 0; with a single camera it is
        // always 0.
        cameraId = count > 1 ? (cameraId + 1) % count : 0;
        try {
            openDriver(holder);
        } catch (IOException | RuntimeException e) {
            // On failure the camera is released, leaving isOpen false.
            closeDriver();
        }
    }

    public int getOrientation() {
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = new Point(activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
            // The side is five eighths of the shorter screen edge: on a 1080×1920 screen side =
            // 675, left = 202 and top = 622, giving (202, 622, 877, 1297). The result is cached
            // until closeDriver.
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The framing rectangle in preview-frame coordinates. */
    public synchronized Rect getFramingRectInPreview() {
        Rect rect = getFramingRect();
        if (camera == null) {
            return new Rect(rect);
        }
        Camera.Size preview = camera.getParameters().getPreviewSize();
        int sw = activity.getResources().getDisplayMetrics().widthPixels;
        int sh = activity.getResources().getDisplayMetrics().heightPixels;
        if (preview == null || sw == 0 || sh == 0) {
            return new Rect(rect);
        }
        // Each edge is scaled by preview size over screen size on its own axis, with integer
        // division truncating; without a camera or usable sizes a copy of the screen rectangle is
        // returned.
        return new Rect(rect.left * preview.width / sw, rect.top * preview.height / sh,
                rect.right * preview.width / sw, rect.bottom * preview.height / sh);
    }
}
