package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.galmelix.iot.component_album.R;

/**
 * The owner's confirmation to remove a member from a shared album: remove him and keep the
 * pictures he added, or remove him with them.
 */
public class DeleteMemberDialog {
    /** The owner's answer: clearType 1 removes the member's pictures too, 0 keeps them. */
    public interface Callback {
        void onConfirm(int clearType);
    }

    private final Activity activity;
    private Callback callback;
    private AlertDialog dialog;

    public DeleteMemberDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.component_album_remove_member_tips)
                .setPositiveButton(R.string.component_album_remove_member_keep, (d, which) -> confirm(0))
                .setNeutralButton(R.string.component_album_remove_member_clear, (d, which) -> confirm(1))
                .setNegativeButton(R.string.component_album_cancel, null)
                .show();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void confirm(int clearType) {
        if (callback != null) {
            callback.onConfirm(clearType);
        }
    }
}
