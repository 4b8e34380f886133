package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Formats like, comment and share counts for display: up to 9999 as they are, from 10000 on in
 * tens of thousands with one decimal, e.g. "12345" gives "1.2w".
 */
public class CountFormatter {

    /**
     * An empty count gives "0"; a count that is not a number is returned unchanged.
     */
    public static String format(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.US, "%.1fw", value / 10000.0);
    }
}
