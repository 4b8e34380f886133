/*
 * Built by one of two constructors. The PushUploadManager form keeps timeKey with isAppend false,
 * and the UploadImageInfoManager form keeps isAppend with no timeKey; in each case exactly one of
 * pushManager and manager is non-null. onStateChanged picks the token callback by which one is
 * set: UploadCheckCallback for the push manager, UploadStartCallback otherwise.
 */
package unnamed;

import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;

/**
 * Continues uploadWithSpaceCheck once the free-space query answers.
 * As the first step of uploadFiles: store the free space, stop on a failed check or when space is at or
 * below 0, otherwise fetch the token.
 */
public class SpaceCheckCallback implements StateListener {

    public final PushUploadManager pushManager;
    public final UploadImageInfoManager manager;
    public final PictureResultCallback listener;
    public final ArrayList paths;
    public final String timeKey;
    public final boolean isAppend;

    public SpaceCheckCallback( PushUploadManager manager, PictureResultCallback listener, ArrayList paths, String timeKey) {
        this.pushManager = manager;
        this.manager = null;
        this.listener = listener;
        this.paths = paths;
        this.timeKey = timeKey;
        this.isAppend = false;
    }

    public SpaceCheckCallback(UploadImageInfoManager manager, PictureResultCallback listener, ArrayList paths, boolean isAppend) {
        this.pushManager = null;
        this.manager = manager;
        this.listener = listener;
        this.paths = paths;
        this.timeKey = null;
        this.isAppend = isAppend;
    }

    @Override
    public void onStateChanged(boolean state, int info) {
        if (!state) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        // Stored before the range check, so a reported 0 is also recorded.
        AccountManager.freeSpace = info;
        if (info <= 0) {
            if (listener != null) {
                listener.onResult(false);
            }
            // A space of 0 or below posts true on "pic_pace_out", except for -1. For example, info
            // 0 posts and info -1 does not.
            if (info != -1) {
                BRouterMessageBus.get("pic_pace_out").post(true);
            }
            return;
        }
        if (pushManager != null) {
            AccountManager.fetchAliToken(new UploadCheckCallback(this));
        } else {
            AccountManager.fetchAliToken(new UploadStartCallback(this));
        }
    }
}
