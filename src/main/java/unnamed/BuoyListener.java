/*
 * Contract for showing a floating buoy for an app, optionally at a position, hiding or destroying
 * it, querying its int state and registering state and drag listeners.
 */
package unnamed;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

public interface BuoyListener {
    int STATE_UNKNOWN = 2;

    int STATE_HIDDEN = 0;

    int STATE_SHOWN = 1;

    void show(Context context, AppInfo appInfo);

    void showAt(Context context, AppInfo appInfo, int position);

    void hide();

    int queryState(Context context, String appId, String packageName);

    void setStateListener(BuoyStateListener listener);

    void setDragListener(BuoyDragListener listener);

    void destroy();
}
