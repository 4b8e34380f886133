/*
 * Starts a cloud file download. At least one of the two lists must be non-empty. A token is then
 * fetched asynchronously, and on success a service request carrying the lists, user id and token
 * is posted through BCenter to the "DownloadFileService" of "CloudFileComponent". The result
 * callback parses the returned JSON, shows a toast with how many files were already downloaded,
 * asks the media scanner to index the reported path, and reports SUCCESS. A failed token fetch or
 * a service error reports FAILED. Results reach Logger2.notifyResult only when the context is an
 * Activity; other contexts get only log lines and toasts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.download.bean.DownloadProgress;
import com.galmelix.iot.component_bottom_bar_logic.download.bean.DownloadResultBean;
import com.galmelix.iot.component_bottom_bar_logic.download.bean.DownloadStartInfo;
import com.galmelix.iot.component_bottom_bar_logic.http.Common;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import java.util.List;

public class CloudDownloadManager {

    public static final String TAG = "DownloadManager";

    /**
     * localMarks and urls are forwarded unchanged to the service. The call is rejected only when
     * both are null or empty, so localMarks empty with urls = ["x"] still proceeds.
     */
    public static void startDownload(final Context context, final List<String> localMarks, final List<String> urls) {
        Logger2.log(TAG, "->startDownload()");
        //参数缺失
        if ((localMarks == null || localMarks.size() == 0) && (urls == null || urls.size() == 0)) {
            if (context instanceof Activity) {
                Logger2.notifyResult((Activity) context, ResultCode.PARAMS_EMPTY, true);
            }
            Logger2.log(TAG, "->startDownload() params empty");
            return;
        }

        // Only the success flag is passed on; the aliToken argument is not forwarded, and the
        // request later reads the token from Common.ALI_TOKEN.
        Common.getAliToken(new LoginServiceCallback() {
            @Override
            public void onResult(boolean success, String aliToken) {
                dispatchDownload(context, success, localMarks, urls);
            }
        });
    }

    /**
     * Forwards unchanged to afterAliToken; b is the token fetch's success flag.
     */
    public static void dispatchDownload(Context context, boolean b, List<String> localMarks, List<String> urls) {
        afterAliToken(context, b, localMarks, urls);
    }

    public static void afterAliToken(Context context, boolean b, List<String> localMarks, List<String> urls) {
        Logger2.log(TAG, "->afterGetAliTokenResult() b:" + String.valueOf(b));
        if (b) {
            // Reached only after a successful token fetch; the user id and token are read from
            // Common's static fields at the moment the request is built.
            BCenter.obtainBuilder("CloudFileComponent").setActionType(ActionType.SERVICE)
                    .setActionName("DownloadFileService")
                    .setServiceApi("downloadFiles")
                    .addParam("localMarks", localMarks)
                    .addParam("urls", urls)
                    .addParam("user", Common.U_ID)
                    .addParam("key", Common.ALI_TOKEN)
                    .keepAlive()
                    .setCallback(new Callback() {
                        @Override
                        public void onError(String message) {

                            // The service error is surfaced only as FAILED for an Activity
                            // context; the message is logged, with null logged as an empty string.
                            if (context instanceof Activity) {
                                Logger2.notifyResult((Activity) context, ResultCode.FAILED, true);
                            }
                            Logger2.log(TAG, "onError(), message" + (message == null ? "" : message));

                        }

                        @Override
                        public void onResult(CenterResult result) {
                            // SUCCESS is reported below for every onResult call, including a null
                            // result or empty service data, which skip the parsing and only log.
                            if (result != null) {
                                String downloadResultStr = result.getServiceData();
                                Log.d(TAG, "download result: " + downloadResultStr);

                                if (!TextUtils.isEmpty(downloadResultStr)) {
                                    Gson gson = new Gson();
                                    // Malformed JSON makes Gson throw here, which leaves the
                                    // callback before the SUCCESS notification.
                                    DownloadResultBean downloadResultBean = gson.fromJson(downloadResultStr, DownloadResultBean.class);
                                    DownloadStartInfo downloadStartInfo = downloadResultBean.getStart();
                                    if (downloadStartInfo != null) {
                                        // The toast shows the number of already-downloaded local
                                        // marks; for example, 3 entries fill the string resource's
                                        // placeholder with 3, and 0 shows no toast.
                                        int count = downloadStartInfo.getDownloadedLocalMarks().size();
                                        if (count > 0) {
                                            Toast.makeText(context,
                                                    context.getString(R.string.component_bottom_bar_logic_had_download_tips, count),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    DownloadProgress downloadProgress = downloadResultBean.getProgress();
                                    if (downloadProgress != null) {
                                        String path = downloadProgress.getPath();
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + path)));
                                    }
                                }
                            }

                            if (context instanceof Activity) {
                                Logger2.notifyResult((Activity) context, ResultCode.SUCCESS, true);
                            }
                            Logger2.log(TAG, "onResult");
                        }
                    }).build().post();
        } else {
            // The token fetch failed: the user sees a start-failure toast, and an Activity context
            // also gets FAILED.
            Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_start_download_fail), Toast.LENGTH_SHORT).show();
            if (context instanceof Activity) {
                Logger2.notifyResult((Activity) context, ResultCode.FAILED, true);
            }
        }

    }

}
