/*
 * Result callback bound to one UploadSettingActivity. A true result calls the static
 * reloadSettings with that activity; false does nothing.
 */
package unnamed;

import com.galmelix.iot.component_picture.activity.UploadSettingActivity;

public class UploadSettingCallback implements PictureResultCallback {

    public final UploadSettingActivity activity;

    public UploadSettingCallback(UploadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allowed) {
        if(allowed) {
            UploadSettingActivity.reloadSettings(this.activity);
        }
    }
}
