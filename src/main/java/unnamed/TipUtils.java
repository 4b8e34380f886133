/*
 * Every method ends in one of two show overloads, chosen by argument type: a CharSequence text or
 * an int string resource. Each shows a short toast on the given context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/** Short toasts of the album screens, from text or a string resource. */
public class TipUtils {

    public static void show(Context context, CharSequence text) {
        // A null context, or a null or zero-length text, shows nothing.
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, @StringRes int res) {
        // An int id cannot be empty, so only the context is checked here.
        if (context != null) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The named aliases only pass through: showRes, showTip and showToastRes to the resource
     * overload; showText, showTip and showToastText to the text one.
     */
    public static void showRes(Context context, @StringRes int res) {
        show(context, res);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, @StringRes int res) {
        show(context, res);
    }

    public static void showToastRes(Context context, @StringRes int res) {
        show(context, res);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }
}
