/*
 * Checks for a newer app version over HTTP, and downloads and optionally installs the APK by
 * posting service requests to RemoteUpdateComponent through BCenter. One lazily created instance
 * holds the download state, and its downloading flag blocks a second download until the first
 * ends. Progress arrives as repeated results on one callback and is turned into a percentage for
 * the listener and, unless the download is silent, for an UpdateNotifier. After a successful
 * download with install set, a second request carries the returned file path.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.CheckVersionApi;
import com.galmelix.iot.component.mine.model.response.NewVersionInfo;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.br.utils.SafeHelper;

/**
 * app 版本升级
 */
public class UpgradeManager {

    public final String tag = "UpgradeManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile UpgradeManager instance;

    public UpgradeManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检测新版本
     *
     * @param listener 接口监听器
     */
    public void checkVersion(final ResultCallback<NewVersionInfo> listener) {
        CheckVersionApi api = new CheckVersionApi();
        if (listener != null) {
            listener.onStart();
        }
        // onSuccess delivers the response data without calling onFinish, while failure and error
        // call only onFinish, so onFinish is reached only when no version info arrives.
        MineHttpClient.getInstance().doHttpRequest(api, new MineHttpCallback<MineHttpResult<NewVersionInfo>>() {

            @Override
            public void onSuccess(MineHttpResult<NewVersionInfo> objResult, String href) {
                NewVersionInfo info = objResult.getData();
                if (listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailed(MineHttpResult<NewVersionInfo> objResult, String href) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * progress and lastProgress hold whole percentages from 0 to 100 for the current download;
     * lastProgress lets repeated results with the same percentage be skipped.
     */
    public int progress;
    public boolean downloading = false;
    /**
     * Stays null for silent downloads, and every use is guarded by a null check.
     */
    public UpdateNotifier notifier = null;
    public int lastProgress = 0;
    /**
     * 下载apk安装包
     *
     * @param apkUrl   apk下载地址
     * @param silent   是否静默下载
     * @param listener 下载监听
     */
    public void download(final Context context, String apkUrl, final boolean silent, final boolean install,
            final ResultCallback<String> listener) {
        // onStart fires even when a download is already running; the call then returns with no
        // further callbacks.
        if (listener != null)
            listener.onStart();

        if (downloading)
            return;
        downloading = true;
        notifier = null;
        progress = 0;
        lastProgress = 0;
        if (!silent) {
            notifier = new UpdateNotifier(context);
            notifier.setState(1);
            notifier.updateProgress(1, 0);
        }

        // autoInstall is sent as false; installation is requested separately by install once state
        // 0 reports the path.
        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("UpdateApkVersionService")
                .setServiceApi("DownloadApk")
                .keepAlive()
                .addParam("apkUrl", apkUrl)
                .addParam("autoInstall", "false")
                .setContext(context)
                .dontHandShake()
                .removeLifeCycle()
                .setCallback(new Callback() {
                    @Override
                    public void onError(String msg) {
                        downloading = false;
                        if (listener != null)
                            listener.onFinish();
                        if (notifier != null)
                            notifier.hide(1);
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        // Results with empty service data are ignored and leave downloading set.
                        // State 1 reports progress, state 0 reports success with the file path in
                        // message, and any other value reports failure with an error text in
                        // message.
                        if (!TextUtils.isEmpty(result.getServiceData())) {
                            int state = SafeHelper.getIntFromString(result.getSValue("state"));
                            if (state == 1) {
                                long total = SafeHelper.getLongFromString(result.getSValue("total"));
                                long current = SafeHelper.getLongFromString(result.getSValue("current"));
                                // A zero total is skipped, which avoids dividing by zero. 100 *
                                // current is computed in long, so large files do not overflow; for
                                // example, current 512 and total 2048 give 51200 / 2048 = 25
                                // percent.
                                if (total != 0) {
                                    progress = (int) (100 * current / total);
                                    Log.d(tag, "currentProgress: " + progress);
                                    // Only a change of whole percent reaches the listener and the
                                    // notifier, so many small chunks within one percent cause a
                                    // single update.
                                    if (progress != lastProgress) {
                                        Log.e(tag, "current progress = " + progress);
                                        lastProgress = progress;
                                        if (listener != null)
                                            listener.onProgress(progress);
                                        if (notifier != null)
                                            notifier.updateProgress(1, progress);
                                    }
                                }
                            } else if (state == 0) {
                                // progress is forced to 100 so the listener sees completion even
                                // if the last state 1 result reported less.
                                downloading = false;
                                progress = 100;
                                String path = SafeHelper.checkNoNullString(result.getSValue("message"));
                                Log.e(tag, "file download success，file path = " + path);
                                if (listener != null) {
                                    listener.onProgress(progress);
                                    listener.onSuccess(path);
                                }
                                if (notifier != null)
                                    notifier.hide(1);

                                if (install) {
                                    install(context, path);
                                }
                            } else {
                                // Ends the download as a failure; the listener gets onFinish
                                // instead of onSuccess.
                                downloading = false;
                                String errInfo = SafeHelper.checkNoNullString(result.getSValue("message"));
                                Log.e(tag, "http error message = " + errInfo);
                                if (listener != null)
                                    listener.onFinish();
                                if (notifier != null)
                                    notifier.hide(1);
                            }
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * 安装 APK
     * @param context context
     * @param path path
     */
    public void install(Context context, String path) {
        // Posts an InstallApk request for the given path; both callbacks are empty, so the outcome
        // is not reported to the caller.
        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("UpdateApkVersionService")
                .setServiceApi("InstallApk")
                .keepAlive()
                .addParam("apkPath", path)
                .setContext(context)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onResult(CenterResult result) {

                    }
                })
                .build()
                .post();
    }

}
