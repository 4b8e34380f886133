/*
 * Each overload funnels into the eight-argument startDownload. That method reports PARAMS_EMPTY
 * when both lists are null or empty. Otherwise it gives the context to the DownloadManager
 * singleton, starts the download, and reports SUCCESS to the non-legacy callback as soon as the
 * start call returns. The legacy callback hears only about empty parameters.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class SdkDownloadHelper {

    public static final String TAG = "SdkDownloadHelper";


    /**
     * downloadLocalMark and reloadPoints fill the localMarks and urls positions of the full
     * method.
     */
    public static void startDownload(Context context, Map<String, String> fileInfos, final List<String> downloadLocalMark,
                                     final List<String> reloadPoints, String uid, String accessToken, DownloadCallback callback) {
        startDownload(context, fileInfos, downloadLocalMark, reloadPoints, uid, accessToken, null, callback);
    }

    public static void startDownload(Context context, Map<String, String> fileInfos, final List<String> downloadLocalMark,
                                     final List<String> reloadPoints, String uid, String accessToken) {
        startDownload(context, fileInfos, downloadLocalMark, reloadPoints, uid, accessToken, null, null);
    }

    @Deprecated
    public static void startDownload(Context context, Map<String, String> fileInfos, final List<String> localMarks,
                                     final List<String> urls, String uid, String accessToken, LegacyDownloadCallback callback) {
        startDownload(context, fileInfos, localMarks, urls, uid, accessToken, callback, null);
    }

    @Deprecated
    public static void startDownload(Context context, Map<String, String> fileInfos, final List<String> localMarks,
                                     final List<String> urls, String uid, String accessToken,
                                     LegacyDownloadCallback legacyDownloadCallback, DownloadCallback callback) {
        Logger2.log(TAG, "->startDownload()");
        if ((localMarks == null || localMarks.size() == 0) && (urls == null || urls.size() == 0)) {
            if (legacyDownloadCallback != null) {
                legacyDownloadCallback.onResult(ResultCode.PARAMS_EMPTY);
            }
            if (callback != null) {
                callback.onResult(ResultCode.PARAMS_EMPTY);
                // Each non-null callback is told twice, once with the code alone and once with the
                // code plus localMarks.
                callback.onResult(ResultCode.PARAMS_EMPTY, localMarks);
            }
            Logger2.log(TAG, "->startDownload() params empty");
            return;
        }

        // The context must be set on the singleton before startDownload uses it.
        DownloadManager.getInstance().setContext(context);
        DownloadManager.getInstance().startDownload(fileInfos, localMarks, urls, false);
        // SUCCESS means the start call returned, not that the files finished downloading;
        // legacyDownloadCallback never receives it.
        if (callback != null) {
            callback.onResult(ResultCode.SUCCESS);
            callback.onResult(ResultCode.SUCCESS, localMarks);
        }
    }


}
