/*
 * Uploads local media to cloud storage in batches keyed by timeKey and posts progress and final
 * results on the BRouterMessageBus. A batch starts at uploadWithSpaceCheck, which checks free
 * space; on success, the callback chain adds the paths to pendingPaths and calls uploadFiles. A
 * file's progress callback either posts its first progress value or, when it carries the file's
 * URL, sends the file's media info to the server through uploadImageInfo. A batch's CompleteResult
 * is stored when the cloud upload finishes. postCompleteResult posts it only once every successful
 * file has left pendingPaths, which each info-upload outcome makes happen. The singleton's lists
 * and AccountManager's static freeSpace and timeKeyIds are shared across batches.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.FreeSpaceBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component_picture.bean.UploadIdBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.FreeSpaceApi;
import com.galmelix.iot.component_picture.http.api.UploadImageInfoApi;
import com.galmelix.iot.component_picture.upload.bean.CompleteResult;
import com.galmelix.iot.component_picture.upload.bean.UploadProgress;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.hrc.library.base.HeaderResponse;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
public class PushUploadManager {


    public final String tag = "PushUploadImageInfoManager";

    //待上传的文件
    public List<String> pendingPaths = new ArrayList<>();

    //上传完成结果
    public Map<String, CompleteResult> completeResults = new HashMap<>();

    /**
     * Read only in handleUploadedUrl, to relabel Screenshots entries. setContext must have been
     * called before such an entry arrives, or getString fails on a null context.
     */
    public Context context;
    // 双重检查锁单例
    public static volatile PushUploadManager instance;

    /**
     * Paths that already had a progress message posted. A path stays here until a new batch's file
     * list clears the list or its info upload succeeds, so only the first progress value per file
     * is posted.
     */
    public List<String> uploadingPaths = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static PushUploadManager getInstance() {
        if (instance == null) {
            synchronized (PushUploadManager.class) {
                if (instance == null) {
                    instance = new PushUploadManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * An empty list returns at once without calling listener. Otherwise the listener hears the
     * space-check result through SpaceCheckCallback, and the upload itself starts from
     * UploadCheckCallback after the token fetch.
     */
    public void uploadWithSpaceCheck(final ArrayList<String> paths, final String timeKey, final PictureResultCallback listener) {
        if (paths.size() == 0) {
            return;
        }
        checkFreeSpace(new SpaceCheckCallback( this, listener, paths, timeKey));
    }

    /**
     * 上传文件

     * @param paths       文件路径
     * @param uploadType  上传类型
     * @param timeKey     时间key
     */
    public void uploadFiles(final ArrayList<String> paths, String uploadType, final String timeKey) {
        // Logs only whether the key is present; the value itself is masked.
        TagLogger.getLogger07().debug(tag, "Ali key: " + (AccountManager.aliKey == null ? "null" : "***"));


        // 调用云文件服务进行上传
        CloudFileService.uploadFilesPush(AccountManager.userId, AccountManager.aliKey, paths, new UploadProgressCallback() {
            @Override
            public void onProgress(int currentTask, int totalTask, String filePath, String percent, CloudUploadTaskType uploadTaskType2) {
                // The percent argument carries either a progress number or, once the file is
                // stored, its URL. A value starting with "http" is taken as the URL and triggers
                // the info upload.
                if (!TextUtils.isEmpty(percent) && percent.startsWith("http")) {
                    handleUploadedUrl(filePath, percent, timeKey);
                } else if (!TextUtils.isEmpty(percent)) {
                    // 更新上传状态
                    try {
                        // The path is recorded before parsing. If the first value for a file is
                        // not a number, the exception is swallowed, and that file posts no
                        // progress until the list is cleared.
                        if (uploadingPaths.indexOf(filePath) == -1) {
                            uploadingPaths.add(filePath);
                            int current = Integer.parseInt(percent);
                            UploadResultBean uploadResultBean = new UploadResultBean();
                            uploadResultBean.setType("cloudPush");
                            uploadResultBean.setStatus(1);
                            UploadProgress uploadProgress = new UploadProgress();
                            uploadProgress.setPath(filePath);
                            uploadProgress.setCurrent(current);
                            uploadResultBean.setProgress(uploadProgress);
                            uploadResultBean.setTimeKey(timeKey);
                            BRouterMessageBus.get("pic_go_uploading").post(uploadResultBean);
                        }
                    } catch (Exception e) {
                        // 忽略无法解析的进度
                    }
                } else {
                    // An empty percent is only logged.
                    TagLogger.getLogger07().debug("path  " + filePath + "aliyunurl " + percent);
                }
            }

            @Override
            public void onFileListUpdate(List<String> onlineCount, List<String> totalNum, boolean isAppend, int successCount, int uploadingCount) {
                // Resets the per-file dedupe so the next batch posts progress again. Files appended
                // to the running batch keep it.
                if (!isAppend) {
                    uploadingPaths.clear();
                }
            }
        }, new UploadCompletedCallback() {

            @Override
            public void onCompleted(boolean completed, ArrayList<String> successFiles, ArrayList<String> failFiles, ArrayList<String> invalidFiles, ArrayList<String> paths, CloudUploadTaskType uploadTaskType, String errorMsg) {
                TagLogger.getLogger07().debug("complete ");
                // successFiles is copied, so later changes to the uploader's list do not change
                // which files postCompleteResult waits for. A second completion for the same
                // timeKey replaces a result that has not yet been posted.
                CompleteResult completeResult = new CompleteResult();
                completeResult.setCompleted(true);
                completeResult.setSuccessfulFiles(new ArrayList<>(successFiles));
                completeResult.setSuccessfulUrls(failFiles);
                completeResult.setFailedFiles(invalidFiles);

                // 存储完成结果
                completeResults.put(timeKey, completeResult);

                // failFiles holds the uploaded files' URLs. The result waits in completeResults
                // until the info upload of every uploaded file has an outcome.
                postCompleteResult(timeKey);
            }
        });
    }

    /**
     * 处理已上传的 URL
     */
    private void handleUploadedUrl(String path, String percent, String timeKey) {
        UploadResultBean uploadResultBean = new UploadResultBean();
        uploadResultBean.setTimeKey(timeKey);

        // Works on a deep copy, so setting the mark, URL, size and label does not alter the shared
        // AccountManager.memoryMediaInfos entry. A path without an entry is dropped here, never
        // reaches uploadImageInfo, and so stays in pendingPaths.
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) FileUtil.deepCopy(AccountManager.memoryMediaInfos.get(path));
        long volume = 0;
        if (memoryMediaInfoBean != null) {
            // The mark has the form "path;volume", e.g. "/sdcard/a.jpg;2048"; onSuccess splits it
            // on ';' to recover "/sdcard/a.jpg".
            memoryMediaInfoBean.setLocalMark(path + ";" + memoryMediaInfoBean.getVolume());
            memoryMediaInfoBean.setUrl(percent);
            String location = memoryMediaInfoBean.getLocation();
            // A width of "0" is replaced by the size read from the file, using index 0 as the
            // width and index 1 as the height.
            if (memoryMediaInfoBean.getWidth().equals("0")) {
                long[] imageSize = FileUtil.getImageSize(path);
                memoryMediaInfoBean.setWidth(String.valueOf(imageSize[0]));
                memoryMediaInfoBean.setHeight(String.valueOf(imageSize[1]));
            }
            volume = memoryMediaInfoBean.volume;

            String belongTo = memoryMediaInfoBean.getBelongTo();
            // Screenshot entries get the localized screenshot label from the string resources
            // before upload.
            if (belongTo.equals("Screenshots")) {
                MMKV.defaultMMKV().decodeBool("filter_screen_shot", false);
                memoryMediaInfoBean.setBelongTo(context.getString(R.string.component_picture_screenshot));
            }
        }

        if (memoryMediaInfoBean != null) {
            TagLogger.getLogger07().debug("pushT", "go to upload");
            if (volume < AccountManager.freeSpace || AccountManager.freeSpace > 0) {
                TagLogger.getLogger07().debug("pushT", "is loading");
                uploadImageInfo(memoryMediaInfoBean, timeKey);
            } else {
                // When the space test fails, automatic uploading for the user is paused and this
                // file's info is not sent.
                cancelUpload();
            }
        }
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Pauses automatic uploading only; pendingPaths, uploadingPaths and stored results are
        // left as they are.
        TagLogger.getLogger07().debug(tag, "cancelUpload");
        CloudFileService.pauseAutoUploading(AccountManager.userId);
    }

    /**
     * 上传图片信息
     *
     * @param memoryMediaInfoBean 上传信息
     * @param timeKey             时间key
     */
    public synchronized void uploadImageInfo(final MemoryMediaInfoBean memoryMediaInfoBean, final String timeKey) {
        TagLogger.getLogger07().debug("pushT", "uploadImageInfo " + timeKey + "  path  " + memoryMediaInfoBean.getPath() + "   url   " + memoryMediaInfoBean.getUrl());

        final UploadImageInfoApi uploadImageInfoApi = new UploadImageInfoApi(memoryMediaInfoBean);
        // No toast is shown on network errors; failures reach onError or onFailed below instead.
        uploadImageInfoApi.setNeedNetErrorToast(false);

        // 发起上传请求
        PictureHttpClient.getEngine().doHttpRequest(
                uploadImageInfoApi,
                new PictureTokenExpiredListener<PictureHttpResult<UploadIdBean>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<UploadIdBean> uploadIdBeanPictureHttpResult, String s) {
                        TagLogger.getLogger18().info(tag, "upload image info success");

                        // 更新剩余空间
                        AccountManager.freeSpace -= memoryMediaInfoBean.volume;
                        uploadingPaths.remove(memoryMediaInfoBean.getPath());

                        // 获取上传的ID并更新相关数据
                        int id = Integer.parseInt(uploadIdBeanPictureHttpResult.getData().getId());
                        // Ids are gathered per timeKey. The list is created on the first success
                        // for that key and put back after the append.
                        List<Integer> integers = AccountManager.timeKeyIds.get(timeKey);
                        if (integers == null) {
                            integers = new ArrayList<>();
                        }
                        integers.add(id);
                        TagLogger.getLogger07().debug("add timekey " + timeKey + "  " + integers.toArray().toString());
                        AccountManager.timeKeyIds.put(timeKey, integers);
                        // Removing the path before postCompleteResult is what lets the batch
                        // result go out when this was its last waiting file.
                        pendingPaths.remove(memoryMediaInfoBean.getPath());

                        // 更新状态
                        PictureStatusBean statusBean = new PictureStatusBean();
                        statusBean.setStatus(0);
                        List<PictureSnapInfoBean> pictureSnapInfoBeans = new ArrayList<>();
                        PictureSnapInfoBean infoBean = new PictureSnapInfoBean();
                        // Recovers the path from the "path;volume" mark set in handleUploadedUrl.
                        String[] split = memoryMediaInfoBean.getLocalMark().split(";");
                        infoBean.setPath(split.length > 0 ? split[0] : "");
                        infoBean.setId(id);
                        pictureSnapInfoBeans.add(infoBean);
                        statusBean.setPictureSnapInfoBeans(pictureSnapInfoBeans);
                        statusBean.setUploadType("cloudPush");

                        // 发送状态更新消息
                        BRouterMessageBus.get("pic_status_change").post(statusBean);

                        // 发送上传结果
                        postCompleteResult(timeKey);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TagLogger.getLogger18().info(tag, "upload image info error");
                        // The path leaves pendingPaths on error too, so one failed info upload
                        // does not hold back the batch result.
                        pendingPaths.remove(memoryMediaInfoBean.getPath());
                        // 发送上传结果
                        postCompleteResult(timeKey);
                    }

                    @Override
                    public void onFailed(PictureHttpResult<UploadIdBean> uploadIdBeanPictureHttpResult, String s) {
                        TagLogger.getLogger18().info(tag, "upload image info failed:");
                        pendingPaths.remove(memoryMediaInfoBean.getPath());

                        // 获取响应头检查错误码
                        HeaderResponse resHeader = uploadIdBeanPictureHttpResult.getResHeader();
                        // A header code of "31014" sets freeSpace to 0 and pauses automatic
                        // uploading; other failure codes only release the path.
                        if (resHeader != null && resHeader.getCode().equals("31014")) {
                            // 更新空间
                            AccountManager.freeSpace = 0;
                            cancelUpload();
                        }
                        // 发送上传结果
                        postCompleteResult(timeKey);
                    }

                    @Override
                    public void onAfter() {
                        TagLogger.getLogger18().info(tag, "upload image info after");
                    }
                });
    }

    /**
     * 发送上传结果消息
     */
    private synchronized void postCompleteResult(String timeKey) {
        // Posts only when a completed batch is stored for the timeKey and none of its files waits
        // for its info upload, then removes it. Each stored result is therefore posted at most
        // once.
        UploadResultBean uploadResultBean = new UploadResultBean();
        uploadResultBean.setType("cloudPush");
        uploadResultBean.setTimeKey(timeKey);

        // Example: with successful files [a, b] and pendingPaths [b], nothing is posted; once b's
        // info upload removes it, the next call finds the lists disjoint and posts. With no stored
        // result yet, as when info uploads finish before onCompleted, nothing is posted, and
        // onCompleted's own call handles it later. This method shares the instance lock with
        // uploadImageInfo.
        CompleteResult completeResult = completeResults.get(timeKey);
        if (completeResult != null && Collections.disjoint(pendingPaths, completeResult.getSuccessfulFiles())) {
            uploadResultBean.setProgress(null);
            // Receivers get a deep copy of the stored result.
            uploadResultBean.setComplete((CompleteResult) FileUtil.deepCopy(completeResult));

            // 发送消息后移除结果
            completeResults.remove(timeKey);
            BRouterMessageBus.get("pic_go_uploading").post(uploadResultBean);
        }
    }
    /**
     * 检查剩余空间
     */
    public void checkFreeSpace(final StateListener listener) {
        FreeSpaceApi freeSpaceApi = new FreeSpaceApi();

        // 发起请求并处理响应
        PictureHttpClient.getEngine().doHttpRequest(                freeSpaceApi,
                new PictureTokenExpiredListener<PictureHttpResult<FreeSpaceBean>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<FreeSpaceBean> freeSpaceBeanPictureHttpResult, String s) {
                        FreeSpaceBean data = freeSpaceBeanPictureHttpResult.getData();
                        // The reported free space is narrowed to int before it is handed on.
                        int freeSpace = (int) data.getFreeSpace();
                        if (listener != null) {
                            listener.onStateChanged(true, freeSpace);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            // Both failure callbacks report false with -1, which
                            // SpaceCheckCallback treats as a failed check.
                            listener.onStateChanged(false, -1);
                        }
                    }

                    @Override
                    public void onFailed(PictureHttpResult<FreeSpaceBean> freeSpaceBeanPictureHttpResult, String s) {
                        if (listener != null) {
                            listener.onStateChanged(false, -1);
                        }
                    }
                });
    }

    /**
     * 获取待上传文件路径列表
     */
    public List<String> getPendingPaths() {
        // Returns the live list, not a copy, so callers see and can change the manager's state.
        return pendingPaths;
    }

    public void clearAll() {
        // completeResults is not cleared here, so a stored batch result can still be posted by a
        // later postCompleteResult call for its timeKey.
        pendingPaths.clear();
        uploadingPaths.clear();
        CloudFileService.pauseAutoUploading(AccountManager.userId);
        AccountManager.timeKeyIds.clear();
    }
}
