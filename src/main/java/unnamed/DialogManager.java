package unnamed;

import android.app.Activity;

import com.galmelix.iot.component_picture.R;

/**
 * Shows the photo list's questions (upload on mobile data, cloud space used up) on whatever
 * activity is on top, for when the photo list itself is not. with sets that activity; each
 * set...Callback gives the listener of the next dialog of its kind.
 */
public class DialogManager {
    public static volatile DialogManager instance;

    public Activity activity;
    public ViewBinder vipCallback;
    public ViewBinder netCallback;
    public ViewBinder uploadNetCallback;
    /**
     * Kept so dismissUploadNetDialog can close it later.
     */
    public TwoButtonDialog uploadNetDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public DialogManager with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DialogManager setVipCallback(ViewBinder vipCallback) {
        this.vipCallback = vipCallback;
        return this;
    }

    public DialogManager setNetCallback(ViewBinder netCallback) {
        this.netCallback = netCallback;
        return this;
    }

    public DialogManager setUploadNetCallback(ViewBinder uploadNetCallback) {
        this.uploadNetCallback = uploadNetCallback;
        return this;
    }

    /**
     * Cloud space is used up: confirm leads to the membership page through the vip callback.
     */
    public void showCloudSpaceDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(activity.getString(R.string.component_picture_cloud_space_out));
        dialog.setContent(activity.getString(R.string.component_picture_cloud_space_tip));
        dialog.setCancelText(activity.getString(R.string.component_picture_dialog_cancel));
        dialog.setConfirmText(activity.getString(R.string.component_picture_cloud_upgrade_vip));
        dialog.setCallback(vipCallback);
        dialog.show();
    }

    /**
     * Not on Wi-Fi before an upload starts: wait for Wi-Fi or go on with mobile data.
     */
    public void showNetDialog() {
        newNetDialog(netCallback).show();
    }

    /**
     * A running upload lost Wi-Fi: wait for Wi-Fi or go on with mobile data.
     */
    public void showUploadNetDialog() {
        dismissUploadNetDialog();
        uploadNetDialog = newNetDialog(uploadNetCallback);
        uploadNetDialog.show();
    }

    public void dismissUploadNetDialog() {
        if (uploadNetDialog != null) {
            uploadNetDialog.dismissDialog();
            uploadNetDialog = null;
        }
    }

    private TwoButtonDialog newNetDialog(ViewBinder callback) {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(activity.getString(R.string.component_picture_dialog_no_wifi_title));
        dialog.setContent(activity.getString(R.string.component_picture_dialog_no_wifi_content));
        dialog.setCancelText(activity.getString(R.string.component_picture_dialog_wait_wifi));
        dialog.setConfirmText(activity.getString(R.string.component_picture_dialog_no_wifi_continue));
        dialog.setCallback(callback);
        return dialog;
    }
}
