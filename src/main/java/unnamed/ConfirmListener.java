package unnamed;

import android.view.View;

/**
 * Buttons of a confirm or input dialog: confirm and cancel clicks (TipDialog), the confirmed text
 * and the closing of an input dialog (InputDialog). A TipDialog click hands on to onConfirm or
 * onCancel with the view; the others are empty unless written.
 */
public interface ConfirmListener {

    default void onConfirmClick(View view) {
        onConfirm(view);
    }

    default void onCancelClick(View view) {
        onCancel(view);
    }

    default void onConfirm(View view, String content) {
    }

    default void onCancel(View view) {
    }

    default void onDismiss(View view) {
    }

    /** A tip dialog's confirm button, as the album and bottom-bar screens name it. */
    default void onConfirm(View view) {
    }

    default void onInputConfirm(View view, String content) {
    }

    default void onInput(View view, String content) {
    }

    default void onConfirmResult(View view, String content) {
    }
}
