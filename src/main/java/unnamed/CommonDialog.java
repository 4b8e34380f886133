package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A plain dialog that shows a caller's view: setView / show put the view in and show the dialog,
 * dismiss closes it. The underlying Dialog is public for flags such as cancelable.
 */
public class CommonDialog {
    public Context context;
    public Dialog dialog;

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Replaces the content with view and shows the dialog. A view still attached to an old parent
     * is detached first.
     */
    public void setView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A finishing activity can no longer show a window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void show(View view) {
        setView(view);
    }

    public void showDialog(View view) {
        setView(view);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}
