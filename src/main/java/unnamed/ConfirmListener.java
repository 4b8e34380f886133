package unnamed;

import android.view.View;

/**
 * Buttons of a confirm or input dialog: confirm and cancel clicks (TipDialog), the confirmed text
 * and the closing of an input dialog (InputDialog). Each is empty unless written.
 */
public interface ConfirmListener {

    default void onConfirmClick(View view) {
    }

    default void onCancelClick(View view) {
    }

    default void onConfirm(View view, String content) {
    }

    default void onCancel(View view) {
    }

    default void onDismiss(View view) {
    }
}
