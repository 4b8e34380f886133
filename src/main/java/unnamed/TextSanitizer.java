package unnamed;

import android.text.TextUtils;

/**
 * Turns a zone's text into one plain line for a share description: markup tags are dropped and
 * runs of white space become one space. null gives "".
 */
public class TextSanitizer {

    public static String sanitize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }
}
