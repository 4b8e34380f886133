/*
 * As in TipUtils, a null context shows nothing. Only the String overload also skips empty text;
 * the resource overload passes any id on to Toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on a given context.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
