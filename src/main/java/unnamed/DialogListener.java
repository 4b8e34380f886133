package unnamed;

import android.view.View;

/**
 * The two buttons of a question dialog, each told with the button's view.
 */
public interface DialogListener {

    void onConfirm(View view);

    void onCancel(View view);
}
