package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads cloud files to the phone for the bottom bar's download service, through the bottom
 * bar's DownloadManager (which reports progress on the bus and saves each finished file).
 */
public class DownloadHelper {

    /**
     * localMarks and urls are parallel lists; nothing starts without urls.
     */
    public static void download(Context context, List<String> localMarks, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            Logger2.log("DownloadHelper", "no urls, nothing to download");
            return;
        }
        DownloadManager.getInstance().setContext(context);
        DownloadManager.getInstance().startDownload(new HashMap<String, String>(),
                localMarks == null ? new ArrayList<String>() : localMarks, urls, false);
    }
}
