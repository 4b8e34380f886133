package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with a title, a text and two buttons. The confirm button calls bindView on the
 * listener, the cancel button unbindView, each with the button's view; both close the dialog.
 * Texts set before show are used by the next show.
 */
public class TwoButtonDialog {
    public Context context;
    public String title;
    public String content;
    public String cancelText;
    public String confirmText;
    public ViewBinder listener;
    public AlertDialog dialog;

    public TwoButtonDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCallback(ViewBinder listener) {
        this.listener = listener;
    }

    public void setClickListener(ViewBinder listener) {
        setCallback(listener);
    }

    /**
     * A dialog still showing is closed first, so only one is on screen at a time.
     */
    public void show() {
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.unbindView(((AlertDialog) d).getButton(which));
                        }
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.bindView(((AlertDialog) d).getButton(which));
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMessage(String message) {
        setContent(message);
    }

    /**
     * The confirm button tells onConfirm, the cancel button onCancel.
     */
    public void setListener(final DialogListener dialogListener) {
        setCallback(new ViewBinder() {
            @Override
            public void bindView(View view) {
                dialogListener.onConfirm(view);
            }

            @Override
            public void bindView(View view, String url) {
                dialogListener.onConfirm(view);
            }

            @Override
            public void unbindView(View view) {
                dialogListener.onCancel(view);
            }
        });
    }
}
