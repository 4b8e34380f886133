package unnamed;

import android.content.Context;

/**
 * The push screen's prompt dialog: a CommonDialog that a tap outside closes or not.
 */
public class PubDialogUtil extends CommonDialog {

    public PubDialogUtil(Context context, boolean cancelOnTouchOutside) {
        super(context, 0.8f);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
