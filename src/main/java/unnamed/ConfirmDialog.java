package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.galmelix.iot.component_album.R;

/**
 * Asks a member leaving a shared album whether the pictures he added go with him: confirm leaves
 * and removes them, the other button leaves and keeps them.
 */
public class ConfirmDialog {
    /** The member's answer. */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;
    private Callback callback;

    public ConfirmDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.component_album_leave_clear_tips)
                .setPositiveButton(R.string.component_album_leave_clear, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.component_album_leave_keep, (d, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }
}
