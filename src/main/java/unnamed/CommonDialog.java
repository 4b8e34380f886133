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
    // Share of the screen width the dialog takes; 0 keeps the window's own width.
    public float widthRatio;

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A dialog as wide as widthRatio of the screen, e.g. 0.75f.
     */
    public CommonDialog(Context context, float widthRatio) {
        this(context);
        this.widthRatio = widthRatio;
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
            if (widthRatio > 0) {
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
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

    /**
     * Shows view as a confirm prompt: its view tagged "confirm" runs onConfirm, its view tagged
     * "cancel" runs onCancel, or closes the dialog when onCancel is null.
     */
    public void show(View view, View.OnClickListener onConfirm, boolean cancelable, final View.OnClickListener onCancel) {
        View confirm = view.findViewWithTag("confirm");
        if (confirm != null) {
            confirm.setOnClickListener(onConfirm);
        }
        View cancel = view.findViewWithTag("cancel");
        if (cancel != null) {
            cancel.setOnClickListener(onCancel != null ? onCancel : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setCancelable(cancelable);
        setView(view);
    }

    public void showDialog(View view, View.OnClickListener onConfirm, boolean cancelable, View.OnClickListener onCancel) {
        show(view, onConfirm, cancelable, onCancel);
    }
}
