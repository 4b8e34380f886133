package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads query parameters of deep links such as "scheme://host/path?articleId=12".
 */
public class UrlParamUtils {

    /**
     * The value of the parameter, or null when the link is empty or has no such parameter.
     */
    public static String getUrlParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            // A link that is not hierarchical has no query.
            return null;
        }
    }
}
