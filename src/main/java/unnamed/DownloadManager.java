/*
 * Downloads a batch of cloud files through one shared instance. It first fetches a token with
 * Common.getAliToken, then hands local marks and URLs to CloudFileService.downloadFiles. Progress
 * callbacks post DownloadProgress and DownloadDone events on BRouterMessageBus, save each finished
 * file to the database, and batch finished paths for Logger2.scanFiles. A Timer also flushes that
 * batch. The pending lists and map are shared by the callbacks, cancelDownload and resumeDownload,
 * and are cleared on completion, token failure or cancel. Call setContext before startDownload,
 * because the handler and callbacks read context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.greendao.DownloadInfoDbBeanDao;
import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;
import com.galmelix.iot.component_bottom_bar_logic.http.Common;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载文件的管理工具类
 */
public class DownloadManager {
    public static final String TAG = "DownloadManager";
    /**
     * Written once inside the synchronized block of getInstance; volatile lets other threads see
     * the finished object without taking the lock.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DownloadManager instance;
    public Context context;
    /**
     * Set by cancelDownload and reset by startDownload; OnComplete checks it to skip the final
     * event and toasts.
     */
    public boolean cancelled = false;
    /**
     * Paths of finished files waiting to be scanned; every read and write synchronizes on this
     * list, because the timer thread and the download callbacks both flush it.
     */
    public List<String> completedPaths = new ArrayList<>();
    /**
     * Pending marks, index-aligned with urls: the url for a mark is found at the same position.
     */
    public List<String> localMarks = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    /**
     * Pending entries keyed by local mark; a finished mark removes its entry.
     */
    public Map<String, String> beanMap = new LinkedHashMap<>();
    /**
     * Time of the most recent finished file; flushes compare the current time against it with a
     * one-second threshold.
     */
    public long lastProgressTime;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * first getInstance call needs a thread with a Looper. Codes: 1 start, 2 all succeeded, 3
     * failed, 4 partly failed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtil2.show(context.getString(R.string.component_bottom_bar_logic_download_start));
            } else if (msg.what == 2) {
                ToastUtil2.show(context.getString(R.string.component_bottom_bar_logic_download_suc));
            } else if (msg.what == 3) {
                ToastUtil2.show(context.getString(R.string.component_bottom_bar_logic_download_fail));
            } else if (msg.what == 4) {
                // For code 4, the done toast appears only while the network is available;
                // otherwise the failure toast is shown instead.
                boolean isNetOk = NetUtil.isNetworkAvailable(context);
                if (isNetOk) {
                    ToastUtil2.show(context.getString(R.string.component_bottom_bar_logic_download_done));
                }else {
                    ToastUtil2.show(context.getString(R.string.component_bottom_bar_logic_download_fail));
                }
            }
        }
    };

    /**
     * Double-checked locking: the outer null test avoids the lock once created, and the inner test
     * stops two racing threads from both constructing.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates a timer only when none is running, so overlapping calls share one timer. It merges
     * the batch into the pending state, then starts the download once a token arrives.
     */
    public void startDownload(Map<String, String> beanList, List<String> localMarks, List<String> urls, boolean isResume) {
        cancelled = false;
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (completedPaths) {
                        if (completedPaths.size() > 0) {
                            // The timer flushes only when no file has finished for over one
                            // second, leaving bursts to the progress callback.
                            if (System.currentTimeMillis() - DownloadManager.this.lastProgressTime > 1000) {
                                Logger2.scanFiles(DownloadManager.this.context, DownloadManager.this.completedPaths);
                                DownloadManager.this.completedPaths.clear();
                            }
                        }
                    }
                }
            };
            // First run after 1 second, then every 3 seconds, until OnComplete or a token failure
            // cancels it.
            timer.schedule(timerTask, 1000, 3 * 1000);
        }
        //如果urls 已包含此地址 则不添加
        for (int m = 0; m < urls.size(); m++) {
            // Matching is by url only. When resumeDownload passes these same fields, every url is
            // already contained, so nothing is appended.
            if (!this.urls.contains(urls.get(m))) {
                this.localMarks.addAll(localMarks);
                this.urls.addAll(urls);
                this.beanMap.putAll(beanList);
            }
        }
        // Nothing is downloaded until the token call reports success; on failure the pending state
        // is discarded and code 3 is shown.
        Common.getAliToken(new LoginServiceCallback() {
            @Override
            public void onResult(boolean success, String token) {
                if (success) {
                    CloudFileService.initManagerAsync(context);
                    ToastUtil2.show(context.getString(R.string.component_bottom_bar_logic_download_start));//"开始下载"

                    // Passes the lists given to this call, not the merged fields.
                    CloudFileService.downloadFiles(Common.U_ID, localMarks, urls,
                            new BatchDownloadProgressCallback() {
                                @Override
                                public void OnProgress(int done, int total, String mappingLocalMark, String mappingFilePath) {

                                    TagLogger.getInstance().log(TAG, mappingFilePath + "on progress " + done + "/" + total);
                                    // A non-empty path means that mark's file has finished; an
                                    // empty path is an in-progress report.
                                    if (!TextUtils.isEmpty(mappingFilePath)) {
                                        progressMarks.remove(mappingLocalMark);
                                        BRouterMessageBus.get("DownloadDone", String.class)
                                                .post(mappingLocalMark);
                                        synchronized (completedPaths) {
                                            completedPaths.add(mappingFilePath);
                                        }
                                        //更新数据库
                                        int position = DownloadManager.this.localMarks.indexOf(mappingLocalMark);
                                        if (position != -1) {
                                            DownloadInfoDbBean dbBean = new DownloadInfoDbBean();
                                            dbBean.setLocalMark(mappingLocalMark);
                                            dbBean.setLocalPath(mappingFilePath);
                                            dbBean.setUrl(DownloadManager.this.urls.get(position));
                                            dbBean.setUId(Common.U_ID);
                                            DbManager.getInstance().getWritableSession().getDownloadInfoDbBeanDao().save(dbBean);
                                            DownloadManager.this.localMarks.remove(mappingLocalMark);
                                            DownloadManager.this.urls.remove(position);
                                        }
                                        DownloadManager.this.beanMap.remove(mappingLocalMark);
                                        long curTime = System.currentTimeMillis();
                                        synchronized (completedPaths) {
                                            // Flushes when the previous finished file was over one
                                            // second ago or ten paths are buffered. Example: ten
                                            // files finishing 200 ms apart are scanned together
                                            // when the tenth arrives.
                                            if (curTime - DownloadManager.this.lastProgressTime > 1000
                                                    || DownloadManager.this.completedPaths.size() >= 10) {
                                                Logger2.scanFiles(DownloadManager.this.context, DownloadManager.this.completedPaths);
                                                DownloadManager.this.completedPaths.clear();
                                            }
                                        }
                                        // Updated after the check, so the gap measured is between
                                        // consecutive finished files.
                                        DownloadManager.this.lastProgressTime = curTime;
                                    } else {
                                        try {
                                            // progressMarks ensures DownloadProgress is posted
                                            // once per mark, not on every progress report.
                                            int pos = progressMarks.indexOf(mappingLocalMark);
                                            if (pos == -1) {
                                                progressMarks.add(mappingLocalMark);
                                                BRouterMessageBus.get("DownloadProgress", String.class)
                                                        .post(mappingLocalMark);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void OnStart(List<String> mappingLocalMarks) {
                                    TagLogger.getInstance().log(TAG, "on start " + (mappingLocalMarks != null ? mappingLocalMarks.size() : 0));
                                    handler.sendEmptyMessage(1);
                                }
                            }, new BatchCompleteListener() {
                                @Override
                                public void OnComplete(boolean result, ArrayList<String> successfulLocalMarks,
                                                       ArrayList<String> failedLocalMarks, ArrayList<String> successfulPaths,
                                                       String description) {
                                    TagLogger.getInstance().log(TAG, "on complete "
                                            + result + "/" + successfulLocalMarks + "/" + failedLocalMarks + "/" + successfulPaths);
                                    // Stopping and nulling the timer lets the next startDownload
                                    // create a fresh one.
                                    if (timer != null) {
                                        timer.cancel();
                                        timerTask.cancel();
                                        timer = null;
                                        timerTask = null;
                                    }

                                    // Final flush of any paths still buffered, done before the
                                    // cancel check so scans happen even after a cancel.
                                    synchronized (completedPaths) {
                                        if (completedPaths.size() > 0) {
                                            Logger2.scanFiles(DownloadManager.this.context, DownloadManager.this.completedPaths);
                                            DownloadManager.this.completedPaths.clear();
                                        }
                                    }
                                    if (cancelled) {
                                        return;
                                    }
                                    //提示下载完成
                                    BRouterMessageBus.get("DownloadDone", String.class)
                                            .post("done");
                                    // Example: 3 successful paths and 1 failed mark gives code 4;
                                    // 3 and 0 gives 2; no successful paths gives 3 whatever
                                    // failed.
                                    if (successfulPaths.size() > 0) {
                                        if (failedLocalMarks.size() > 0) {
                                            handler.sendEmptyMessage(4);
                                        } else {
                                            handler.sendEmptyMessage(2);
                                        }
                                    } else {
                                        handler.sendEmptyMessage(3);
                                    }

                                    DownloadManager.this.localMarks.clear();
                                    DownloadManager.this.beanMap.clear();
                                    DownloadManager.this.urls.clear();
                                    progressMarks.clear();
                                }
                            });
                } else {
                    // Token failure: stops the timer so it is recreated on the next start.
                    if (timer != null) {
                        timer.cancel();
                        timerTask.cancel();
                        timer = null;
                        timerTask = null;
                    }
                    //提示下载失败
                    DownloadManager.this.localMarks.clear();
                    DownloadManager.this.urls.clear();
                    DownloadManager.this.beanMap.clear();
                    progressMarks.clear();
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Returns the live list; callers see, and can change, the manager's pending state.
     */
    public List<String> getLocalMarks() {
        return localMarks;
    }

    public List<String> getUrls() {
        return urls;
    }

    public Map<String, String> getBeanMap() {
        return beanMap;
    }

    /**
     * Clears pending state and asks CloudFileService to stop downloads for Common.U_ID. The flag
     * stays set until the next startDownload, so a later OnComplete shows nothing.
     */
    public void cancelDownload() {
        cancelled = true;
        this.beanMap.clear();
        this.urls.clear();
        this.localMarks.clear();
        progressMarks.clear();
        CloudFileService.cancelDownloading(Common.U_ID);
    }

    /**
     * Restarts with the pending fields themselves, so the merge step adds nothing and the
     * remaining marks and urls are downloaded.
     */
    public void resumeDownload() {
        startDownload(beanMap, localMarks, urls, true);
    }

    /**
     * Loads every row of the download-info table through the readable session.
     */
    public List<DownloadInfoDbBean> getAllRecords(String uId) {
        return DbManager.getInstance().getReadableSession().getDownloadInfoDbBeanDao().loadAll();
    }

    /**
     * Queries by local mark and returns the first match, or null when the query yields no rows.
     */
    public DownloadInfoDbBean findByLocalMark(String localMark) {
        List<DownloadInfoDbBean> list = DbManager
                .getInstance().getReadableSession().getDownloadInfoDbBeanDao().queryBuilder().where(DownloadInfoDbBeanDao.Properties.LocalMark.eq(localMark)).list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Marks reported in progress but not yet finished; removed when a file finishes, and cleared
     * on completion, token failure or cancel.
     */
    public List<String> progressMarks = new ArrayList<>();

    public List<String> getProgressMarks() {
        return progressMarks;
    }
}
