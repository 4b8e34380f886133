/*
 * Forwards a context and image URL to ImageOpener.open unchanged.
 */
package unnamed;

import android.content.Context;

public class ImageLauncher {
    public static void launchImage(Context context, String url) {
        ImageOpener.open(context, url);
    }
}
