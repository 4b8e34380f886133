/*
 * Builds its layout in code rather than from a layout resource: a centred vertical column with a
 * spinner above a text line. The static show helpers create, fill and display a dialog in one call
 * and return it so the caller can dismiss it later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog with a message.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Turns 16 dp into pixels; at density 3.0 the padding is 48 px, and the cast drops any
        // fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows a new dialog; with a null context nothing is shown and null is returned.
     */
    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable) {
        if (context == null) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        // With cancelable false the back key does not close the dialog, so the caller must dismiss
        // it.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Creates and shows a dialog, as show does.
     */
    public static LoadingDialog create(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable);
    }

    /**
     * Same, without a message.
     */
    public static LoadingDialog show(Context context, boolean cancelable) {
        return show(context, "", cancelable);
    }
}
