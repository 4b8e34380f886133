package unnamed;

import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;

/**
 * Continues uploadWithSpaceCheck once the free-space query answers.
 */
public class SpaceCheckCallback implements StateListener {

    public final PushUploadManager manager;
    public final ResultCallback7 listener;
    public final ArrayList paths;
    public final String timeKey;

    public SpaceCheckCallback( PushUploadManager manager, ResultCallback7 listener, ArrayList paths, String timeKey) {
        this.manager = manager;
        this.listener = listener;
        this.paths = paths;
        this.timeKey = timeKey;
    }

    @Override
    public void onStateChanged(boolean state, int info) {
        if (!state) {
            if (listener != null) {
                listener.onUploadCheckDone(false);
            }
            return;
        }
        // Caches the server value before the upload check, so handleUploadedUrl compares against
        // it.
        AccountManager.freeSpace = info;
        if (info <= 0) {
            if (listener != null) {
                listener.onUploadCheckDone(false);
            }
            // A server value of 0 or below posts the space-out event, except for -1.
            if (info != -1) {
                BRouterMessageBus.get("pic_pace_out").post(true);
            }
            return;
        }
        AccountManager.checkUpload(new UploadCheckCallback(this));
    }
}
