/*
 * Singleton that downloads pictures through CloudFileService after an account check and saves the
 * finished file paths in batches with FileUtil.savePaths. Paths are gathered in pendingPaths and
 * saved from the progress callback or from a timer that runs while a download is active.
 * localMarks and urls hold items still unfinished, so resumeDownload can start again with them.
 * The context from setContext is used by the callbacks for saving and toasts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.galmelix.iot.component_picture.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PictureDownloader {
    public static final String TAG = "DownloadManager";

    /**
     * Double-checked locking; the field is volatile so another thread sees a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PictureDownloader instance;
    //收集已下载完成的文件路径，定时批量保存
    public List<String> pendingPaths = new ArrayList<>();
    public Context context;
    /**
     * localMarks and urls are parallel lists: the entries at one index belong to the same picture,
     * and a finished picture is removed from both by that index.
     */
    public List<String> localMarks = new ArrayList<>();
    public List<String> urls = new ArrayList<>();


    /**
     * Set on every progress event that carries a path, whether or not a save happened, so it
     * measures the gap between events, in milliseconds.
     */
    public long lastFlushTime;

    public Timer timer;
    public TimerTask timerTask;

    public static PictureDownloader getInstance() {
        if(instance == null){
            synchronized (PictureDownloader.class){
                if(instance == null){
                    instance = new PictureDownloader();
                }
            }
        }
        return instance;
    }


    /**
     * 设置上下文对象
     */
   public void setContext(Context context){
       this.context = context;
   }

    /**
     * 开启下载
     * @param localMarkList 需要下载的图片的localMark
     * @param urlList 需要下载的图片的url
     * @param isResume 是否为继续下载（为true时不再追加到待下载列表）
     */
    public void startDownload(final List<String> localMarkList,final List<String> urlList,boolean isResume){
        // A cancelled Timer cannot be rescheduled, so completion and a failed account check null
        // it and the next start builds a new one.
        if(timer == null){
            timer =new Timer();
            timerTask =new TimerTask() {
                @Override
                public void run() {
                    synchronized (pendingPaths){
                    if(pendingPaths.size()>0){
                        long curTime = System.currentTimeMillis();
                        // Saves only after more than a second without a path, leaving bursts of
                        // progress to the callback's own batching.
                        if(curTime -lastFlushTime >1_000L){
                            FileUtil.savePaths(context,pendingPaths);
                            pendingPaths.clear();
                        }
                    }
                    }
                }
            };
            // First check after 1 s, then every 3 s, on the Timer's own thread.
            timer.schedule(timerTask,1000,3000);
        }
        // On resume the lists passed in are localMarks and urls themselves, so adding them again
        // would duplicate each entry.
        if(!isResume){
            localMarks.addAll(localMarkList);
            urls.addAll(urlList);
        }
        AccountManager.checkAccount(new PictureResultCallback() {
            @Override
            public void onResult(boolean b) {
                if(b){
                    CloudFileService.initManagerAsync(context);
                    CloudFileService.downloadFiles(AccountManager.accountId,
                            localMarkList, urlList,
                            new BatchDownloadProgressCallback() {
                                @Override
                                public void OnStart(List<String> localMarkList) {
                                    LogManager.getInstance().debug(TAG, "on start " + (localMarkList != null ? localMarkList.size() : 0));
                                    ToastUtil2.show(context.getString(R.string.component_picture_download_start));
                                }

                                @Override
                                public void OnProgress(int current, int total, String localMark,String path) {
                                    LogManager.getInstance().debug(TAG, path +"on progress " + current + "/" + total);
                                    if(!TextUtils.isEmpty(path)){
                                        synchronized (pendingPaths){
                                            pendingPaths.add(path);
                                        }
                                        // The index is taken before removing so the url at the
                                        // same position is removed too.
                                        int index =localMarks.indexOf(localMark);
                                        if(index!=-1){
                                            localMarks.remove(localMark);
                                            urls.remove(index);
                                        }
                                        long cuttentTime = System.currentTimeMillis();
                                        synchronized (pendingPaths){
                                        // Example: paths arriving 200 ms apart collect until the
                                        // tenth triggers a save, while a path after a gap over one
                                        // second is saved at once.
                                        if((cuttentTime - lastFlushTime) >1_000L||pendingPaths.size()>=10){
                                            FileUtil.savePaths(context,pendingPaths);
                                            pendingPaths.clear();
                                        }
                                        }
                                        lastFlushTime = cuttentTime;
                                    }
                                }
                            },
                            new BatchCompleteListener() {
                                @Override
                                public void OnComplete(boolean result, ArrayList<String> successfulLocalMarks,
                                                       ArrayList<String> failedLocalMarks,ArrayList<String> successfulPaths, String message) {
                                    LogManager.getInstance().debug(TAG, "on complete " + result + "/" + successfulLocalMarks + "/" + failedLocalMarks);
                                    // Stops periodic saving, then saves whatever is left below the
                                    // batching threshold.
                                    if(timer != null){
                                        timer.cancel();
                                        timerTask.cancel();
                                        timer =null;
                                        timerTask = null;
                                    }
                                    synchronized (pendingPaths){
                                    if(pendingPaths.size() >0){
                                        //保存
                                        FileUtil.savePaths(context,pendingPaths);
                                        pendingPaths.clear();
                                    }
                                    }
                                    failedCount = 0;
                                    downloadedCount =0;
                                    // Shows success if at least one file arrived, even when others
                                    // failed.
                                    if(successfulPaths.size()>0){
                                        ToastUtil2.show(context.getString(R.string.component_picture_download_suc));
                                    }else {
                                        ToastUtil2.show(context.getString(R.string.component_picture_download_fail));
                                    }
                                    // Clearing here leaves nothing for a later resumeDownload to
                                    // retry.
                                    localMarks.clear();
                                    urls.clear();
                                }
                            });
                }else {
                    if(timer != null){
                        timer.cancel();
                        timerTask.cancel();
                        timer =null;
                        timerTask = null;
                    }
                    localMarks.clear();
                    urls.clear();
                    ToastUtil2.show(context.getString(R.string.component_picture_start_download_fail));
                }
            }
        });

    }

    public int failedCount = 0;
    public int downloadedCount=0;
    /**
     * Returns the live list, which shrinks as pictures finish.
     */
    public List<String> getLocalMarkList(){
        return localMarks;
    }

    /**
     * Only cancels in the cloud service; localMarks and urls are not cleared here.
     */
    public void stopDownload(){
        CloudFileService.cancelDownloading(AccountManager.accountId);
    }

    /**
     * Restarts with the remaining items, passing true so the lists are not appended to themselves.
     */
    public void resumeDownload(){
        startDownload(localMarks,urls,true);
    }
}
