package unnamed;

import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;

/**
 * First step of uploadFiles: store the free space, stop on a failed check or when space is at or
 * below 0, otherwise fetch the token.
 */
public class SpaceCheckCallback implements StateListener {

    public final UploadImageInfoManager manager;

    public final ResultCallback7 listener;

    public final ArrayList paths;

    public final boolean isAppend;

    public SpaceCheckCallback(UploadImageInfoManager manager, ResultCallback7 listener, ArrayList paths, boolean isAppend) {
        this.manager = manager;
        this.listener = listener;
        this.paths = paths;
        this.isAppend = isAppend;
    }

    @Override
    public void onStateChanged(boolean success, int freeSize) {
        if (!success) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        AccountManager.freeSpace = freeSize;

        if (freeSize <= 0) {
            if (listener != null) {
                listener.onResult(false);
            }

            // A value of -1 stops without the pic_pace_out notice.
            if (freeSize != -1) {
                BRouterMessageBus.get("pic_pace_out").post(true);
            }
            return;
        }

        AccountManager.fetchAliToken(new UploadStartCallback(this));
    }
}
