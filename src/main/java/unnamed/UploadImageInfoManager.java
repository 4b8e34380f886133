/*
 * Runs one cloud-backup run of local media, manual over chosen paths or auto over paths scanned
 * from AccountManager.mediaMap, and pauses or resumes it on network changes. A start checks free
 * space over HTTP, fetches a token, writes upfiles rows and hands paths to CloudFileService, which
 * reports back through the two inner listener classes. A progress call with an http url puts the
 * file in uploadingMap while it holds fewer than three entries, else on waitingQueue, and
 * uploadMediaBean then posts the file's info and frees its slot. Mode, status, path lists and
 * counts are shared fields changed by network, HTTP and background callbacks; results go out only
 * on the message bus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.FreeSpaceBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component_picture.bean.TaskInfoEventBusBean;
import com.galmelix.iot.component_picture.bean.UploadIdBean;
import com.galmelix.iot.component_picture.greendao.UploadInfoDbBeanDao;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.FreeSpaceApi;
import com.galmelix.iot.component_picture.http.api.UploadImageInfoApi;
import com.galmelix.iot.component_picture.upload.bean.CompleteResult;
import com.galmelix.iot.component_picture.upload.bean.TaskInfoBean;
import com.galmelix.iot.component_picture.upload.bean.UploadProgress;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.component_picture.upload.bean.UploadTaskType;
import com.galmelix.iot.hrc.library.base.HeaderResponse;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.netstatelib.NetListener;
import com.galmelix.netstatelib.NetState;
import com.galmelix.netstatelib.NetStateManager;
import com.galmelix.netstatelib.NetUtil;
import com.galmelix.netstatelib.State;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UploadImageInfoManager {

    /**
     * Lazily created singleton; getInstance builds it without a Context, so init must run before
     * any path that reads context.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile UploadImageInfoManager instance;

    /**
     * Set only by init; read by uploadItem for the localized screenshot label and by onAfter for
     * the Wi-Fi check, so both fail before init.
     */
    public Context context;

    public final String TAG = "UploadImageInfoManager";

    // 首次连接回调处理前为true
    public boolean netReady = true;

    // 任务总数
    public int uploadCount = 0;

    /**
     * Monitor taken only by queryUploadTasks around starting a QueryUploadTask; it does not guard
     * the lists or the work done in the background.
     */
    public Object lock = new Object();

    /**
     * Handler bound to the looper of the thread that creates the singleton; it receives the
     * delayed disconnect checks queued by onDisconnect and the failure toast sent by
     * TaskCompleteListener.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Sent 500 ms after a disconnect; it only logs, and only when the network is still
            // down.
            if (msg.what == 1) {
                if (!NetUtil.isNetConnected(AppContext.get())) {
                    TagLogger.common().log("net null dis");
                }
            } else if (msg.what == 2) {
                // Sent 1500 ms after a disconnect: if the network came back within that delay,
                // "reconnect" is posted, else "disConfirm". Example: drop and return after one
                // second gives "reconnect".
                if (NetUtil.isNetConnected(AppContext.get())) {

                    BRouterMessageBus.get("net_download_state", String.class).post("reconnect");
                } else {
                    BRouterMessageBus.get("net_download_state", String.class).post("disConfirm");
                }
            } else if (msg.what == 3) {
                // msg.obj is the failure message from onCompleted; a null or empty one shows no
                // toast.
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    ToastUtil2.show(path);
                }
            }
        }
    };

    /**
     * Becomes 1 when a run starts or resumes, 2 on the pause paths and in setAutoPauseInfo, 0 when
     * a run finds nothing or is cancelled; the network callbacks always test it together with
     * uploadType.
     */
    public int uploadStatus = 0;
    // 0 空闲  1  上传中   2 暂停

    public String uploadType;

    /**
     * Receives CloudFileService progress for one mode; timeKey ("cloudManual" or "cloudAuto") is
     * stamped on every bean and result it creates, so later steps know which mode queued the file.
     */
    public class UploadProgressListener implements UploadProgressCallback {

        public String timeKey;

        public UploadProgressListener(String timeKey) {
            this.timeKey = timeKey;
        }

        @Override
        public void onFileListUpdate(List<String> fileList, List<String> offFileList, boolean isAppend, int completed, int total) {
            TagLogger.common().log("fileList.size " + fileList.size() + "   offFileList.size " + offFileList.size());
            // Files the service drops from the task leave taskPaths, lower uploadCount by their
            // number, lose their upfiles row for this user and get media status 0; a status-3
            // result with an empty progress then tells listeners to refresh.
            if (offFileList != null && offFileList.size() > 0) {
                taskPaths.removeAll(offFileList);
                uploadCount = uploadCount - offFileList.size();

                UploadInfoDbBeanDao infoDbBeanDao = PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao();
                for (int i = 0; i < offFileList.size(); i++) {
                    infoDbBeanDao.queryBuilder().where(UploadInfoDbBeanDao.Properties.Path.eq(offFileList.get(i)),
                            UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId)).buildDelete().executeDeleteWithoutDetachingEntities();

                    MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(offFileList.get(i));
                    if (memoryMediaInfoBean != null) {
                        memoryMediaInfoBean.setUploadStatus(0);
                    }
                }

                if (offFileList.size() > 0) {
                    UploadResultBean resultBean = new UploadResultBean();
                    resultBean.setStatus(3);
                    UploadProgress uploadProgress = new UploadProgress();
                    resultBean.setProgress(uploadProgress);
                    BRouterMessageBus.get("pic_go_uploading").post(resultBean);
                }
            }

        }

        /**
         * The url decides the case: one starting with "http" sends the file to have its info
         * posted; any other non-empty url is read as an integer progress value; an empty url marks
         * the file as failed.
         */
        @Override
        public void onProgress(int current, int total, String path, String url, CloudUploadTaskType uploadTaskType) {

            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                TagLogger.common().log("ymmNumber", "number  T");
                // Same monitor as the slot handling in uploadItem and onAfter, so the size check
                // and the put below happen as one step.
                synchronized (uploadingMap) {
                    // With three files already holding slots, the whole service task for the
                    // current uploadType is suspended and this file waits on waitingQueue.
                    // Example: slots taken by A, B and C, then D arrives, so the service is
                    // suspended and D is queued until onAfter or restartUploadTask polls it.
                    if (uploadingMap.size() >= 3) {
                        TagLogger.common().log("ymmNumber", "number >3");
                        if ("cloudManual".equals(uploadType)) {
                            TagLogger.common().log("ymmNumber", "suspend manual");
                            CloudFileService.suspendManualUploading(AccountManager.userId);
                        } else {
                            TagLogger.common().log("ymmNumber", "suspend auto");
                            CloudFileService.suspendAutoUploading(AccountManager.userId);
                        }

                        MemoryMediaInfoBean memoryMediaInfoBean = new MemoryMediaInfoBean();
                        memoryMediaInfoBean.setPath(path);
                        memoryMediaInfoBean.setUrl(url);
                        memoryMediaInfoBean.setTaskType(timeKey);
                        waitingQueue.add(memoryMediaInfoBean);

                    } else {
                        TagLogger.common().log("ymmNumber", "number < 3");
                        TagLogger.common().log("progress upload cloud");
                        MemoryMediaInfoBean memoryMediaInfoBean = new MemoryMediaInfoBean();
                        memoryMediaInfoBean.setPath(path);
                        memoryMediaInfoBean.setUrl(url);
                        memoryMediaInfoBean.setTaskType(timeKey);
                        // The placeholder takes the slot before uploadItem runs, so a concurrent
                        // progress call already counts it; uploadMediaBean later overwrites it
                        // under the same path key with the media-map bean.
                        uploadingMap.put(path, memoryMediaInfoBean);

                        uploadItem(path, url, timeKey);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Only paths still in the current task are handled, and only the first
                        // progress call for a path does anything. Example: progress "10" then "50"
                        // for one path: the first sets its row to step 1, status 10, adds it to
                        // uploadingPaths and posts status 1 with current 10; the second finds it
                        // in uploadingPaths and is ignored.
                        int pos = taskPaths.indexOf(path);
                        if (pos == -1) {
                            return;
                        }

                        int uploadingPos = uploadingPaths.indexOf(path);
                        if (uploadingPos == -1) {

                            // While three info posts are running, the progress is dropped without
                            // touching uploadingPaths, so a later progress call for this path can
                            // still record it.
                            if (uploadingMap.size() >= 3) {
                                return;
                            }

                            String sql = "update upfiles set " + UploadInfoDbBeanDao.Properties.CurStep.columnName + " = 1 , " +
                                    UploadInfoDbBeanDao.Properties.Status.columnName + " = 10 where " +
                                    UploadInfoDbBeanDao.Properties.Path.columnName + " = ?";
                            PictureUploadDbManager.getInstance().getCurrentSession().getDatabase().execSQL(sql, new Object[]{path});
                            uploadingPaths.add(path);

                            // A non-numeric url throws here and the empty catch ends the call,
                            // after the row update and uploadingPaths.add have already taken
                            // effect, so no progress result is posted.
                            int cur = Integer.parseInt(url);

                            UploadResultBean resultBean = new UploadResultBean();
                            resultBean.setStatus(1);
                            UploadProgress uploadProgress = new UploadProgress();
                            uploadProgress.setPath(path);
                            uploadProgress.setCurrent(cur);
                            resultBean.setProgress(uploadProgress);
                            resultBean.setTimeKey(timeKey);
                            resultBean.setType(timeKey);
                            BRouterMessageBus.get("pic_go_uploading").post(resultBean);
                        }

                    } catch (Exception e) {

                    }
                } else {
                    // The row is set to step 1, status 2; queryUploadTasks selects statuses 0, 2
                    // and 10, so this file is picked up again by the next task query.
                    String sql = "update upfiles set " + UploadInfoDbBeanDao.Properties.CurStep.columnName + " = 1 , " +
                            UploadInfoDbBeanDao.Properties.Status.columnName + " = 2 where " +
                            UploadInfoDbBeanDao.Properties.Path.columnName + " = ?";
                    PictureUploadDbManager.getInstance().getCurrentSession().getDatabase().execSQL(sql, new Object[]{path});
                    uploadingPaths.add(path);

                    // A failed file comes with no url and so with no progress value.
                    int cur = 0;

                    UploadResultBean resultBean = new UploadResultBean();
                    resultBean.setStatus(4);
                    UploadProgress uploadProgress = new UploadProgress();
                    uploadProgress.setPath(path);
                    uploadProgress.setCurrent(cur);
                    resultBean.setProgress(uploadProgress);
                    resultBean.setTimeKey(timeKey);
                    BRouterMessageBus.get("pic_go_uploading").post(resultBean);
                }
            }
        }
    }

    /**
     * One listener pair per mode; both pairs are passed to CloudFileService by startUploadTask and
     * restartUploadTask, and each is created once with the singleton.
     */
    public UploadProgressListener manualListener = new UploadProgressListener("cloudManual");
    public TaskCompleteListener manualCallback = new TaskCompleteListener("cloudManual");
    public UploadProgressListener autoListener = new UploadProgressListener("cloudAuto");
    public TaskCompleteListener autoCallback = new TaskCompleteListener("cloudAuto");

    /**
     * Receives the end of a service task for one mode; success posts a completed result carrying
     * failPath, anything else routes FailMsg to the handler as a toast message.
     */
    public class TaskCompleteListener implements UploadCompletedCallback {

        public String timeKey;

        public TaskCompleteListener(String timeKey) {
            this.timeKey = timeKey;
        }

        @Override
        public void onCompleted(boolean success, ArrayList<String> sucPath, ArrayList<String> cancelPath,
                                ArrayList<String> failPath, ArrayList<String> suspendPath,
                                CloudUploadTaskType uploadTaskType, String FailMsg) {

            if (success) {
                UploadResultBean resultBean = new UploadResultBean();

                CompleteResult completeResult = new CompleteResult();
                completeResult.setCompleted(true);
                resultBean.setComplete(completeResult);
                resultBean.setFailPath(failPath);

                BRouterMessageBus.get("pic_go_uploading").post(resultBean);
            } else {

                // Sent through the handler so the toast is shown on the handler's thread rather
                // than the service callback's; an empty FailMsg shows nothing.
                handler.sendMessage(handler.obtainMessage(HANDLE_CONNECTION_TOAST, FailMsg));
            }
        }
    }

    /**
     * Paths of the current run not yet finished, failed or removed; its size against uploadCount
     * gives getFinishedCount, and its becoming empty ends a run in onAfter and onUploadFailure.
     */
    public ArrayList<String> taskPaths = new ArrayList<>();
    /**
     * Paths that have reported progress or failure in the current run; it decides between media
     * status 1 and 2 and is cleared by every pause.
     */
    public List<String> uploadingPaths = new ArrayList<>();
    /**
     * Files whose info post is under way, keyed by path in insertion order; its size, checked
     * against three, decides whether a new file posts now or waits.
     */
    public LinkedHashMap<String, MemoryMediaInfoBean> uploadingMap = new LinkedHashMap<>(3);
    /**
     * First-in first-out queue of files waiting for a free slot; onAfter and restartUploadTask
     * take from its head.
     */
    public LinkedList<MemoryMediaInfoBean> waitingQueue = new LinkedList<>();

    /**
     * Message codes for handler; onDisconnect removes any pending copy before queuing a new one,
     * so only the latest disconnect's checks run.
     */
    private static final int HANDLE_DIS0_CONNECTION = 1;

    private static final int HANDLE_POST_CONNECTION = 2;

    private static final int HANDLE_CONNECTION_TOAST = 3;

    public UploadImageInfoManager() {

    }

    /**
     * Double-checked locking on the volatile field: the lock is taken only while instance is still
     * null, and the second check stops two threads from both creating one.
     */
    public static UploadImageInfoManager getInstance() {
        if (instance == null) {
            synchronized (UploadImageInfoManager.class) {
                if (instance == null) {
                    instance = new UploadImageInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears mode and status, then registers the network listener; each call adds another listener
     * to NetStateManager.
     */
    public void init(Context context) {
        this.context = context;
        this.uploadType = "";
        this.uploadStatus = 0;
        registerNetListener();
    }

    /**
     * All upload pause, resume and restart decisions driven by connectivity start from this
     * listener.
     */
    private void registerNetListener() {

        NetStateManager.getManager(context).addListener(new NetListener() {

            @Override
            public void onStateChanged(NetState state) {
                TagLogger.tagged().log(TAG, "onStateChanged: last:" + state.last + "  current:" + state.current);

                State currentS = state.current;
                State lastS = state.last;

                // Callbacks where the state did not change are ignored entirely, including the
                // net_state post.
                if (lastS != currentS) {

                    NetState netState = new NetState(currentS, lastS, "onStateChanged");
                    BRouterMessageBus.get("net_state", NetState.class).post(netState);

                    // On Wi-Fi a paused manual run resumes and the 4G prompt is hidden, while a
                    // paused auto run is rebuilt from a fresh scan by autoUpload.
                    if (NetState.isWifi(state.current)) {

                        if (uploadStatus == 2 && "cloudManual".equals(uploadType)) {
                            // 启动上传任务

                            BRouterMessageBus.get("pic_allow_4g_tip").post(false);

                            resumeUpload("cloudManual");
                        } else if (uploadStatus == 2 && "cloudAuto".equals(uploadType)) {
                            autoUpload(null);
                        }
                    } else if (NetState.isConnected(state.current)) {

                        // On a connected non-Wi-Fi network a running manual run pauses and shows
                        // the 4G prompt unless the ignore-network flag in MMKV is set; a running
                        // auto run always pauses. pauseUpload(false) keeps the upfiles rows so the
                        // run can resume.
                        boolean igNoreNet = MMKV.defaultMMKV().decodeBool(AccountManager.ignoreNetKey, false);
                        if (uploadStatus == 1 && "cloudManual".equals(uploadType) && !igNoreNet) {
                            // 暂停上传
                            pauseUpload(false);

                            BRouterMessageBus.get("pic_allow_4g_tip").post(true);

                            TaskInfoBean taskInfoBean1 = new TaskInfoBean();
                            taskInfoBean1.doingTaskType = UploadTaskType.CLOUD_MANUAL_BACKUP;
                            taskInfoBean1.netType = "mobile";
                            BRouterMessageBus.get("net_state", TaskInfoBean.class).post(taskInfoBean1);
                        } else if (uploadStatus == 1 && "cloudAuto".equals(uploadType)) {

                            // 暂停上传
                            pauseAutoUpload();

                            // pauseAutoUpload cancels the service task, and clearing the slot
                            // lists leaves restartUploadTask no stale entries to post again.
                            uploadingPaths.clear();
                            uploadingMap.clear();
                            waitingQueue.clear();
                        }
                    }
                }
            }

            @Override
            public void onHotspotChanged(boolean open, State state) {
                TagLogger.tagged().log(TAG, "onHotspotChanged: " + open + " state: " + state.name());
            }

            // The first call after registration only clears netReady and, when no mode is set and
            // nothing runs, queries tasks; every later call runs the full reconnect handling.
            @Override
            public void onConnect(State state, String waring) {
                TagLogger.tagged().log(TAG, "onConnect: " + state.name());
                if (!netReady) {

                    TagLogger.common().log("ymmT onConnect");

                    NetState netState = new NetState(state, state, "onConnect");
                    BRouterMessageBus.get("net_state", NetState.class).post(netState);

                    // Only a paused run is resumed here; for auto, the auto_upload flag and Wi-Fi
                    // decide between restart, "pa" and "empty".
                    if (uploadStatus == 2) {
                        if ("cloudAuto".equals(uploadType)) {

                            TaskInfoEventBusBean taskInfoBean = null;

                            boolean autoBack = MMKV.defaultMMKV().decodeBool("auto_upload", false);
                            if (autoBack) {

                                if (NetState.isWifi(state)) {
                                    autoUpload(null);
                                } else {
                                    taskInfoBean = new TaskInfoEventBusBean();
                                    taskInfoBean.setOperate("pa");
                                    BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                                }
                            } else {
                                taskInfoBean = new TaskInfoEventBusBean();
                                taskInfoBean.setOperate("empty");
                                BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                            }
                        } else if ("cloudManual".equals(uploadType)) {

                            TaskInfoEventBusBean taskInfoBean = null;

                            boolean igNoreNet = MMKV.defaultMMKV().decodeBool(AccountManager.ignoreNetKey, false);
                            // A manual run resumes on Wi-Fi, or on any connection when the
                            // ignore-network flag is set.
                            if (NetState.isWifi(state) || (igNoreNet && NetState.isConnected(state))) {

                                BRouterMessageBus.get("pic_allow_4g_tip").post(false);

                                resumeUpload("cloudManual");
                            } else {
                                // 暂停上传
                                pauseUpload(false);

                                // Status is already 2 on this branch, so the pauseUpload call
                                // above only clears uploadingPaths before the 4G prompt and "pm"
                                // go out.
                                BRouterMessageBus.get("pic_allow_4g_tip").post(true);

                                taskInfoBean = new TaskInfoEventBusBean();
                                taskInfoBean.setOperate("pm");
                                BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                            }
                        } else {

                            TaskInfoEventBusBean taskInfoBean = null;

                            taskInfoBean = new TaskInfoEventBusBean();
                            taskInfoBean.setOperate("empty");
                            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                        }
                    } else {
                        // Clearing the mode defeats QueryUploadTask's early return, which fires
                        // only while a mode is set and paths remain, so the tasks are read again
                        // from the database.
                        uploadType = "";
                        queryUploadTasks();
                    }
                } else {

                    netReady = false;

                    // First connect callback: tasks are queried only if no mode is set and
                    // uploadStatus is not 1.
                    if (TextUtils.isEmpty(uploadType) && !isManualUploading()) {

                        queryUploadTasks();
                    }
                }
            }

            // Pauses whichever mode is set, then queues the 500 ms and 1500 ms checks whose result
            // tells listeners whether the drop was brief.
            @Override
            public void onDisconnect(State mobile) {
                TagLogger.tagged().log(TAG, "onDisconnect: " + mobile.name());

                NetState netState = new NetState(mobile, mobile, "disconnect");
                BRouterMessageBus.get("net_state", NetState.class).post(netState);

                BRouterMessageBus.get("net_download_state", String.class).post("dis");

                // For manual, pauseUpload cancels the service task only while the run is in status
                // 1; pauseAutoUpload acts whatever the status.
                if ("cloudManual".equals(uploadType)) {
                    // 暂停手动上传任务
                    pauseUpload(false);

                } else if ("cloudAuto".equals(uploadType)) {
                    pauseAutoUpload();
                }

                handler.removeMessages(HANDLE_DIS0_CONNECTION);
                handler.sendEmptyMessageDelayed(HANDLE_DIS0_CONNECTION, 500);

                handler.removeMessages(HANDLE_POST_CONNECTION);
                handler.sendEmptyMessageDelayed(HANDLE_POST_CONNECTION, 1500);
            }
        });
    }

    /**
     * Needs a logged-in user, since every upfiles query filters by AccountManager.userId; without
     * one it only logs.
     */
    public void initUpload() {

        if (!TextUtils.isEmpty(AccountManager.userId)) {
            TagLogger.common().log("ymmT uploadInit");
            queryUploadTasks();
        } else {
            TagLogger.common().log("ymmT uploadInit else");
        }
    }

    /**
     * Chain of free-space check, token fetch and restart; a failed space check or a false token
     * result ends it silently, with no event posted.
     */
    public void resumeUpload(final String type) {

        TagLogger.tagged().log(TAG, "resumeUpload");

        checkFreeSpace(new StateListener() {

            @Override
            public void onStateChanged(boolean success, int freeSize) {

                if (success) {
                    AccountManager.freeSpace = freeSize;

                    // A free size of zero or less stops the resume; any such value other than -1
                    // also raises the space-out event.
                    if (freeSize <= 0) {
                        if (freeSize != -1) {

                            BRouterMessageBus.get("pic_pace_out").post(true);
                        }
                        return;
                    }

                    AccountManager.fetchAliToken(new PictureResultCallback() {
                        @Override
                        public void onResult(boolean s) {

                            if (!s) {
                                return;
                            }

                            TagLogger.tagged().log(TAG, "Ali key received");

                            if ("cloudManual".equals(type)) {

                                // With paths left, media statuses are refreshed and the service
                                // task restarted; with none, the mode is cleared, "empty" posted
                                // and tasks queried again.
                                if (taskPaths.size() > 0) {

                                    markUploadStatus();

                                    restartUploadTask("cloudManual");
                                } else {
                                    uploadType = "";
                                    uploadStatus = 0;

                                    TaskInfoEventBusBean taskInfoBean = null;

                                    taskInfoBean = new TaskInfoEventBusBean();
                                    taskInfoBean.setOperate("empty");
                                    BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

                                    queryUploadTasks();
                                }

                            } else if ("cloudAuto".equals(type)) {

                                // The scan runs before resetUploadState, which clears taskPaths;
                                // the list is then refilled from the scan and uploadCount set to
                                // its size.
                                ArrayList<String> temp = getPendingPaths();

                                resetUploadState();
                                taskPaths.clear();
                                taskPaths.addAll(temp);
                                uploadCount = taskPaths.size();

                                if (temp != null && temp.size() > 0) {

                                    markUploadStatus();

                                    restartUploadTask("cloudAuto");
                                } else {
                                    uploadType = "";
                                    uploadStatus = 0;

                                    TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
                                    taskInfoBean.setOperate("empty");
                                    BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts again the info of every file in uploadingMap, fills the remaining slots from
     * waitingQueue, then continues a suspended service task or starts a new one over the whole
     * taskPaths.
     */
    private void restartUploadTask(String uploadT) {

        int count = 0;
        BRouterMessageBus.get("task_change_info", String.class).post("start");

        // Iterates a copy because uploadItem removes the entry when its media bean is missing,
        // which would break an iterator over the live map.
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> iterator = new ArrayList<>(uploadingMap.entrySet()).iterator();
        TagLogger.common().log("ymmNumber", "restart uploadingServer size " + uploadingMap.size());
        while (iterator.hasNext()) {
            MemoryMediaInfoBean memoryMediaInfoBean = iterator.next().getValue();

            uploadItem(memoryMediaInfoBean.getPath(), memoryMediaInfoBean.getUrl(), memoryMediaInfoBean.getTaskType());
        }

        // Free slots are counted after the posts above. Example: one file in uploadingMap and four
        // waiting gives discount 2, so two are polled and two stay queued.
        int discount = 3 - uploadingMap.size();
        MemoryMediaInfoBean memoryMediaInfoBean = null;
        for (int i = 0; i < discount; i++) {

            memoryMediaInfoBean = waitingQueue.pollFirst();
            if (memoryMediaInfoBean != null) {
                uploadItem(memoryMediaInfoBean.getPath(), memoryMediaInfoBean.getUrl(), memoryMediaInfoBean.getTaskType());
            }
        }

        if (count >= 3) {

        } else {
            if ("cloudManual".equals(uploadT)) {

                uploadStatus = 1;

                TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
                taskInfoBean.setOperate("sm");
                BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

                // A suspended task continues with its own remaining files; otherwise a new one is
                // built from taskPaths with this mode's listener pair.
                if (CloudFileService.hasSuspendedManualUploading(AccountManager.userId)) {
                    TagLogger.common().log("ymmNumber", "restart continueManualUploadingTask ");
                    CloudFileService.continueManualUploading(AccountManager.userId);
                } else {
                    TagLogger.common().log("ymmNumber", "restart uploadFilesManualBackup ");
                    CloudFileService.uploadManualBackup(AccountManager.userId, AccountManager.aliToken, taskPaths, manualListener, manualCallback);
                }

            } else {
                // 自动上传
                uploadStatus = 1;

                TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
                taskInfoBean.setOperate("sa");
                BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

                TagLogger.common().log("restart start auto uploadImageAli");

                if (CloudFileService.hasSuspendedAutoUploading(AccountManager.userId)) {

                    CloudFileService.continueAutoUploading(AccountManager.userId);
                } else {
                    CloudFileService.uploadAutoBackup(AccountManager.userId, AccountManager.aliToken, taskPaths, autoListener, autoCallback);
                }
            }
        }
    }

    /**
     * Gives each task path's media bean status 1 if it is in uploadingPaths, else 2; paths with no
     * bean in mediaMap are skipped.
     */
    private void markUploadStatus() {

        for (int i = 0; i < taskPaths.size(); i++) {

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(taskPaths.get(i));

            if (memoryMediaInfoBean != null) {

                if (uploadingPaths.contains(taskPaths.get(i))) {
                    memoryMediaInfoBean.setUploadStatus(1);
                } else {
                    memoryMediaInfoBean.setUploadStatus(2);
                }
            }
        }
    }

    /**
     * Manual cancel deletes the user's manual rows except status 4, which uploadMediaBean writes
     * on success; auto cancel deletes every auto row of the user.
     */
    public void cancelUpload(UploadTaskType taskType) {

        TagLogger.tagged().log(TAG, "cancelUpload");
        int count = 0;

        if (UploadTaskType.CLOUD_MANUAL_BACKUP.equals(taskType)) {

            deleteManualUploadRecords();
            CloudFileService.cancelManualUploading(AccountManager.userId);
        } else {
            deleteAutoUploadRecords("");
            CloudFileService.cancelAutoUploading(AccountManager.userId);
        }

        // Runs before resetUploadState, which empties taskPaths; count records whether any bean
        // was changed and picks "cancelChange" or "cancel" below.
        for (int i = 0; i < taskPaths.size(); i++) {

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(taskPaths.get(i));

            if (memoryMediaInfoBean != null) {

                memoryMediaInfoBean.setUploadStatus(0);
                count++;

            }

        }

        uploadType = "";
        resetUploadState();
        uploadStatus = 0;
        if (count > 0) {
            BRouterMessageBus.get("task_cancel", String.class).post("cancelChange");
        } else {
            BRouterMessageBus.get("task_cancel", String.class).post("cancel");
        }
    }

    /**
     * Unlike cancelUpload, a manual run keeps its upfiles rows here, and the mode is taken from
     * uploadType rather than a parameter.
     */
    public void cancelUploadOnLogout() {

        TagLogger.tagged().log(TAG, "cancelUploadLogOut");
        int count = 0;

        if ("cloudManual".equals(uploadType)) {
            CloudFileService.cancelManualUploading(AccountManager.userId);
        } else {
            deleteAutoUploadRecords("");
            CloudFileService.cancelAutoUploading(AccountManager.userId);
        }

        for (int i = 0; i < taskPaths.size(); i++) {

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(taskPaths.get(i));

            if (memoryMediaInfoBean != null) {

                memoryMediaInfoBean.setUploadStatus(0);
                count++;

            }

        }

        uploadType = "";
        resetUploadState();
        uploadStatus = 0;
        if (count > 0) {
            BRouterMessageBus.get("task_cancel", String.class).post("cancelChange");
        } else {
            BRouterMessageBus.get("task_cancel", String.class).post("cancel");
        }
    }

    /**
     * Only for a running manual run; it suspends rather than cancels the service task, so
     * restartUploadTask can later continue it through continueManualUploading.
     */
    public void suspendManualUpload() {

        if (uploadStatus == 1 && "cloudManual".equals(uploadType)) {
            uploadStatus = 2;

            markPaused();

            TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
            taskInfoBean.setOperate("pm");
            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

            BRouterMessageBus.get("task_change_info", String.class).post("pause");

            TagLogger.common().log("aliToken  suspendManualUploadingTask");
            CloudFileService.suspendManualUploading(AccountManager.userId);
        } else {
            TagLogger.common().log("aliToken  suspendManualUploadingTask else ");
        }
    }

    /**
     * With del true, the unfinished manual rows are deleted first; uploadingPaths is cleared
     * whatever the state.
     */
    public void pauseUpload(boolean del) {

        if (del) {
            deleteManualUploadRecords();
        }

        uploadingPaths.clear();
        // Because uploadingPaths was just cleared, markPaused below marks only beans on
        // waitingQueue; the service task is cancelled, not suspended.
        if (uploadStatus == 1 && "cloudManual".equals(uploadType)) {
            uploadStatus = 2;

            markPaused();

            TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
            taskInfoBean.setOperate("pm");
            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

            BRouterMessageBus.get("task_change_info", String.class).post("pause");

            CloudFileService.cancelManualUploading(AccountManager.userId);
        }
    }

    /**
     * Acts whatever the current status or mode and cancels the auto service task, so resuming
     * needs a new task.
     */
    public void pauseAutoUpload() {

        uploadStatus = 2;

        markPaused();

        TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
        taskInfoBean.setOperate("pa");
        BRouterMessageBus.get("task_change_info", String.class).post("pause");

        BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

        CloudFileService.cancelAutoUploading(AccountManager.userId);
    }

    /**
     * Same bookkeeping as pauseAutoUpload, but the auto service task is suspended, so
     * continueAutoUploading can take it up again.
     */
    public void pauseAllUpload() {

        uploadStatus = 2;

        markPaused();

        TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
        taskInfoBean.setOperate("pa");
        BRouterMessageBus.get("task_change_info", String.class).post("pause");
        BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

        CloudFileService.suspendAutoUploading(AccountManager.userId);
    }

    /**
     * Gives media status 2 to every path in uploadingPaths and every bean on waitingQueue that has
     * an entry in mediaMap.
     */
    private void markPaused() {
        for (int i = 0; i < uploadingPaths.size(); i++) {

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(uploadingPaths.get(i));

            if (memoryMediaInfoBean != null) {
                memoryMediaInfoBean.setUploadStatus(2);
            }
        }

        for (int i = 0; i < waitingQueue.size(); i++) {

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(waitingQueue.get(i).getPath());

            if (memoryMediaInfoBean != null) {

                memoryMediaInfoBean.setUploadStatus(2);

            }

        }
    }

    /**
     * Linear scan of waitingQueue; TextUtils.equals treats two nulls as equal, so a null path
     * matches a bean with a null path.
     */
    public boolean isWaiting(String path) {
        for (MemoryMediaInfoBean waitingBean : waitingQueue) {
            if (TextUtils.equals(path, waitingBean.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty list returns without calling listener.
     */
    public void uploadFiles(ArrayList<String> originalPaths, boolean isAppend, PictureResultCallback listener) {

        if (originalPaths == null || originalPaths.isEmpty()) {
            return;
        }

        ArrayList<String> paths = new ArrayList<>();
        // Copies at most the first 10000 paths: the bound is min(size - 1, 9999). Example: 12000
        // paths gives indices 0 to 9999.
        for (int i = 0; i <= Math.min(originalPaths.size() - 1, 9999); i++) {
            paths.add(originalPaths.get(i));
        }

        checkFreeSpace(new SpaceCheckCallback(this, listener, paths, isAppend));
    }

    /**
     * Starts an auto run: listener gets false on a failed space check or on no space, and
     * otherwise the token result; the scan below runs whatever that result is.
     */
    public void autoUpload(final PictureResultCallback listener) {

        checkFreeSpace(new StateListener() {

            @Override
            public void onStateChanged(boolean success, int freeSize) {

                if (!success) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                    return;
                }

                AccountManager.freeSpace = freeSize;

                if (freeSize <= 0) {
                    if (listener != null) {
                        listener.onResult(false);
                    }

                    if (freeSize != -1) {
                        BRouterMessageBus.get("pic_pace_out").post(true);
                    }
                    return;
                }

                AccountManager.fetchAliToken(new PictureResultCallback() {

                    @Override
                    public void onResult(boolean s) {

                        if (listener != null) {
                            listener.onResult(s);
                        }

                        // A manual run takes precedence; with uploadType "cloudManual" no auto
                        // scan or start happens.
                        if ("cloudManual".equals(uploadType)) {
                            return;
                        }

                        TaskInfoEventBusBean taskInfoBean = null;

                        List<UploadInfoDbBean> listD = new ArrayList<>();
                        long taskTime = System.currentTimeMillis();
                        // Every scanned path becomes an upfiles row with step 0, status 0, type
                        // cloudAuto and one shared taskTime; its media bean gets status 1 if
                        // reporting progress or waiting, else 2.
                        ArrayList<String> temp = getPendingPaths();

                        if (temp != null && temp.size() > 0) {

                            taskPaths.clear();
                            taskPaths.addAll(temp);
                            uploadCount = taskPaths.size();

                            for (int i = 0; i < temp.size(); i++) {
                                UploadInfoDbBean infoDbBean = new UploadInfoDbBean();
                                infoDbBean.setCurStep(0);
                                infoDbBean.setPath(temp.get(i));
                                infoDbBean.setStatus(0);
                                infoDbBean.setUid(AccountManager.userId);
                                infoDbBean.setUploadType("cloudAuto");
                                infoDbBean.setTaskTime(taskTime);

                                MemoryMediaInfoBean infoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(temp.get(i));
                                if (infoBean != null) {
                                    infoDbBean.setName(infoBean.getName());
                                    infoDbBean.setType(infoBean.getType());
                                }

                                listD.add(infoDbBean);

                                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(temp.get(i));
                                if (memoryMediaInfoBean != null) {

                                    if (uploadingPaths.contains(memoryMediaInfoBean.getPath())) {
                                        memoryMediaInfoBean.setUploadStatus(1);
                                    } else if (isWaiting(memoryMediaInfoBean.getPath())) {
                                        memoryMediaInfoBean.setUploadStatus(1);
                                    } else {
                                        memoryMediaInfoBean.setUploadStatus(2);
                                    }
                                }
                            }

                            uploadStatus = 1;
                            uploadType = "cloudAuto";

                            UploadResultBean uploadResultBean = new UploadResultBean();
                            uploadResultBean.setType(uploadType);
                            uploadResultBean.setStatus(3);
                            BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).post(uploadResultBean);

                            // Rows are written in one transaction just before the service task
                            // starts.
                            PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao().insertOrReplaceInTx(listD);

                            startUploadTask(temp, "cloudAuto");
                        } else {
                            // Nothing pending: the run ends as idle and "empty" is posted.
                            uploadStatus = 0;
                            uploadType = "";

                            taskInfoBean = new TaskInfoEventBusBean();
                            taskInfoBean.setOperate("empty");
                            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

                        }
                    }
                });
            }
        });
    }

    /**
     * Records a pending auto run without starting it: same rows and media statuses as autoUpload,
     * but status 2 and a "pa" post. An empty scan posts "empty" first and still ends with status 2
     * and "pa".
     */
    private void setAutoPauseInfo() {

        TagLogger.common().log("set auto pasue info");

        List<UploadInfoDbBean> listD = new ArrayList<>();
        long taskTime = System.currentTimeMillis();
        ArrayList<String> temp = getPendingPaths();

        TaskInfoEventBusBean taskInfoBean = null;

        if (temp.size() <= 0) {
            taskInfoBean = new TaskInfoEventBusBean();
            taskInfoBean.setOperate("empty");
            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

        }

        taskPaths.clear();
        taskPaths.addAll(temp);
        uploadCount = taskPaths.size();

        for (int i = 0; i < temp.size(); i++) {
            UploadInfoDbBean infoDbBean = new UploadInfoDbBean();
            infoDbBean.setCurStep(0);
            infoDbBean.setPath(temp.get(i));
            infoDbBean.setStatus(0);
            infoDbBean.setUid(AccountManager.userId);
            infoDbBean.setUploadType("cloudAuto");
            infoDbBean.setTaskTime(taskTime);

            MemoryMediaInfoBean infoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(temp.get(i));
            if (infoBean != null) {
                infoDbBean.setName(infoBean.getName());
                infoDbBean.setType(infoBean.getType());
            }

            listD.add(infoDbBean);

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(temp.get(i));
            if (memoryMediaInfoBean != null) {

                if (uploadingPaths.contains(memoryMediaInfoBean.getPath())) {
                    memoryMediaInfoBean.setUploadStatus(1);
                } else if (isWaiting(memoryMediaInfoBean.getPath())) {
                    memoryMediaInfoBean.setUploadStatus(1);
                } else {
                    memoryMediaInfoBean.setUploadStatus(2);
                }
            }

        }

        uploadStatus = 2;
        uploadType = "cloudAuto";

        PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao().insertOrReplaceInTx(listD);

        taskInfoBean = new TaskInfoEventBusBean();
        taskInfoBean.setOperate("pa");
        BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

    }

    /**
     * Package-private so UploadStartCallback can call it; any uploadType other than the two modes
     * only posts "start".
     */
    void startUploadTask(ArrayList<String> paths, String uploadType) {

        // 通知上传模块开始上传
        BRouterMessageBus.get("task_change_info", String.class).post("start");

        if ("cloudManual".equals(uploadType)) {
            TagLogger.common().log("start CLOUD_MANUAL uploadImageAli");

            TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
            taskInfoBean.setOperate("sm");
            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

            CloudFileService.uploadManualBackup(AccountManager.userId, AccountManager.aliToken, paths, manualListener, manualCallback);
        } else if ("cloudAuto".equals(uploadType)) {
            TagLogger.common().log("start auto uploadImageAli");

            TaskInfoEventBusBean taskInfoBean = new TaskInfoEventBusBean();
            taskInfoBean.setOperate("sa");
            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);

            CloudFileService.uploadAutoBackup(AccountManager.userId, AccountManager.aliToken, paths, autoListener, autoCallback);
        }
    }

    /**
     * Deletes every cloudAuto row of the current user whatever its status; the filePath argument
     * plays no part in the statement.
     */
    public void deleteAutoUploadRecords(String filePath) {

        String sql = "delete from upfiles where " + UploadInfoDbBeanDao.Properties.UploadType.columnName + " = 'cloudAuto' and " +
                UploadInfoDbBeanDao.Properties.Uid.columnName + " = ?";

        PictureUploadDbManager.getInstance().getCurrentSession().getDatabase().execSQL(sql, new Object[]{AccountManager.userId});
    }

    /**
     * Rows with status 4, written by uploadMediaBean on success, are kept, and queryUploadTasks
     * counts them into the total.
     */
    public void deleteManualUploadRecords() {

        String sql = "delete from upfiles where " + UploadInfoDbBeanDao.Properties.UploadType.columnName + " = 'cloudManual' and " +
                UploadInfoDbBeanDao.Properties.Status.columnName + " != 4 and " +
                UploadInfoDbBeanDao.Properties.Uid.columnName + " = ?";

        PictureUploadDbManager.getInstance().getCurrentSession().getDatabase().execSQL(sql, new Object[]{AccountManager.userId});
    }

    /**
     * Prepares one file for its info post and starts it, or cancels the run when space is gone;
     * with no media bean, the file's slot is released instead.
     */
    private void uploadItem(String path, String url, final String timeKey) {

        long volume = 0;
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) FileUtil.checkMedia(AccountManager.mediaMap.get(path));

        if (memoryMediaInfoBean != null) {

            // localMark is "path;volume", e.g. "/a.jpg;2048"; getPendingPaths skips beans with a
            // non-empty localMark, and the result handlers read the path back from it.
            memoryMediaInfoBean.setLocalMark(path + ";" + memoryMediaInfoBean.getVolume());
            memoryMediaInfoBean.setUrl(url);

            String location = memoryMediaInfoBean.getLocation();

            // Width "0" means the size is still unknown, so it is read from the file; index 0 is
            // width and 1 height.
            if (memoryMediaInfoBean.getWidth().equals("0")) {
                long[] paths = FileUtil.getImageSize(path);
                memoryMediaInfoBean.setWidth(paths[0] + "");
                memoryMediaInfoBean.setHeight(paths[1] + "");
            }

            volume = memoryMediaInfoBean.volume;

            if (!TextUtils.isEmpty(memoryMediaInfoBean.getBelongTo())) {
                // The raw "Screenshots" album name is replaced by the localized label before the
                // info is sent.
                if (memoryMediaInfoBean.getBelongTo().equals("Screenshots")) {
                    boolean filterScreenShot = MMKV.defaultMMKV().decodeBool("filter_screen_shot", false);
                    memoryMediaInfoBean.setBelongTo(context.getString(R.string.component_picture_screenshot));
                }
            }
        }

        if (memoryMediaInfoBean != null) {

            // Both must hold: freeSpace zero or below and volume at least freeSpace. Example:
            // freeSpace 0 and volume 5 cancels the current mode; freeSpace 100 with any volume
            // proceeds.
            if (volume >= AccountManager.freeSpace && AccountManager.freeSpace <= 0) {

                if ("cloudAuto".equals(uploadType)) {

                    cancelUpload(UploadTaskType.CLOUD_AUTO_BACKUP);
                } else if ("cloudManual".equals(uploadType)) {

                    cancelUpload(UploadTaskType.CLOUD_MANUAL_BACKUP);
                }
            } else {
                uploadMediaBean(memoryMediaInfoBean, timeKey);
            }
        } else {
            // Same monitor as onProgress and onAfter; freeing the slot lets a waiting file take
            // it.
            synchronized (uploadingMap) {
                uploadingMap.remove(path);
            }
            TagLogger.common().log("number  memoryMediaInfoBean null");
        }
    }

    // 传入一个媒体类型，上传至服务器
    private void uploadMediaBean(MemoryMediaInfoBean bean, final String type) {

        // Takes the slot under the bean's path, replacing a placeholder from onProgress;
        // restartUploadTask posts again whatever remains in this map.
        uploadingMap.put(bean.getPath(), bean);
        TagLogger.common().log("number uploadImageInfo start " + bean.getPath());

        UploadImageInfoApi api = new UploadImageInfoApi(bean);
        api.setNeedNetErrorToast(false);
        BRouterMessageBus.get("start_upload_server", String.class).post(bean.getPath());

        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<UploadIdBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<UploadIdBean> data, String msg) {

                TagLogger.common().log("number image info success");
                // The file's volume is subtracted so later uploadItem space checks see what is
                // left.
                AccountManager.freeSpace -= bean.volume;

                UploadIdBean id = data.getData();
                int fileId = Integer.parseInt(id.getId());

                PictureStatusBean pictureStatusBean = new PictureStatusBean();
                pictureStatusBean.setSuccess(true);
                pictureStatusBean.setStatus(0);

                List<PictureSnapInfoBean> paths = new ArrayList<>();

                PictureSnapInfoBean pictureSnapInfoBean = new PictureSnapInfoBean();
                // The path is read back from localMark, the part before the first ';'.
                String[] st = bean.getLocalMark().split(";");
                pictureSnapInfoBean.setPath(st.length > 0 ? st[0] : "");
                pictureSnapInfoBean.setId(fileId);
                paths.add(pictureSnapInfoBean);

                pictureStatusBean.setPictureSnapInfoBeans(paths);
                // hasClean is read before this file's path is removed and hasComplete after.
                // Example: one path left gives hasClean false and hasComplete true.
                pictureStatusBean.setHasClean(taskPaths.size() == 0);

                // The path is removed only if the mode is still the one that queued the file.
                if (uploadType.equals(type)) {
                    taskPaths.remove(bean.getPath());
                }

                pictureStatusBean.setHasComplete(taskPaths.size() != 0 ? false : true);

                uploadingPaths.remove(bean.getPath());

                // Status 4 with the url marks the row as finished; deleteManualUploadRecords keeps
                // such rows and queryUploadTasks counts them.
                String sql = "update upfiles set " + UploadInfoDbBeanDao.Properties.Status.columnName + " = 4 , " +
                        UploadInfoDbBeanDao.Properties.Url.columnName + " = ? where "
                        + UploadInfoDbBeanDao.Properties.Path.columnName + " = ?";

                PictureUploadDbManager.getInstance().getCurrentSession().getDatabase().execSQL(sql, new Object[]{bean.getUrl(), bean.getPath()});

                BRouterMessageBus.get("pic_status_change").post(pictureStatusBean);
            }

            @Override
            public void onError(Throwable e) {
                // An error with no response is handled like a failed response, without the space
                // check.
                onUploadFailure(bean);
            }

            @Override
            public void onFailed(PictureHttpResult<UploadIdBean> data, String msg) {

                TagLogger.common().log("number  onFailed");
                HeaderResponse res = data.getResHeader();
                onUploadFailure(bean);

                // A response header with code 31014 sets freeSpace to 0 and cancels both modes,
                // clearing their rows and in-memory state.
                if (res != null && res.getCode().equals("31014")) {
                    AccountManager.freeSpace = 0;
                    cancelUpload(UploadTaskType.CLOUD_AUTO_BACKUP);
                    cancelUpload(UploadTaskType.CLOUD_MANUAL_BACKUP);
                }
            }

            @Override
            public void onAfter() {

                // Decides what follows this file's request: end of the run, or handing its slot
                // on.
                TagLogger.common().log("number  after " + taskPaths.size() + "  type " + type + "   uploadType   " + uploadType);

                // The run ends only when no paths remain and the mode is unchanged;
                // resetUploadState clears the slots and the queue.
                if (taskPaths.size() == 0 && uploadType.equals(type)) {

                    resetUploadState();

                    // 查询是否有下一个任务
                    boolean autoBack = MMKV.defaultMMKV().decodeBool("auto_upload", false);
                    // uploadType is cleared first so autoUpload's manual-run guard lets a new scan
                    // begin; without Wi-Fi or the auto_upload flag the run just stays ended.
                    if (NetUtil.isWifiConnected(context) && autoBack) {

                        uploadType = "";
                        autoUpload(null);
                    }
                } else {
                    synchronized (uploadingMap) {

                        // When online, this slot is freed, and the next waiting item starts. With
                        // an empty queue, the suspended service task continues instead while the
                        // upload is running. When offline, the bean leaves uploadingMap and goes
                        // back onto waitingQueue.
                        if (NetUtil.isNetConnected(AppContext.get())) {
                            uploadingMap.remove(bean.getPath());

                            if (waitingQueue.size() == 0) {
                                if (uploadStatus != 1) {
                                    TagLogger.common().log("ymmTT  not running, no continue");
                                } else if ("cloudManual".equals(uploadType)) {
                                    TagLogger.common().log("ymmTT  continueManualUploadingTask");
                                    CloudFileService.continueManualUploading(AccountManager.userId);
                                } else {
                                    TagLogger.common().log("ymmTT  continueAutoUploadingTask");
                                    CloudFileService.continueAutoUploading(AccountManager.userId);
                                }
                            } else {
                                // Still under the uploadingMap lock, which uploadMediaBean takes
                                // again through uploadItem; Java monitors are reentrant, and the
                                // queue was checked non-empty inside the lock.
                                MemoryMediaInfoBean memoryMediaInfoBean = waitingQueue.pollFirst();

                                TagLogger.common().log("ymmTT  updateTheCloud 915");
                                uploadItem(memoryMediaInfoBean.getPath(), memoryMediaInfoBean.getUrl(), memoryMediaInfoBean.getTaskType());
                            }
                        } else {
                            uploadingMap.remove(bean.getPath());
                            waitingQueue.add(bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts the file as done without success; when it was the last path, resetUploadState clears
     * the slots and queue, but mode and status stay as they are.
     */
    private void onUploadFailure(MemoryMediaInfoBean bean) {

        taskPaths.remove(bean.getPath());
        PictureStatusBean pictureStatusBean = new PictureStatusBean();
        pictureStatusBean.setSuccess(false);
        pictureStatusBean.setHasComplete(taskPaths.size() == 0);

        List<PictureSnapInfoBean> paths = new ArrayList<>();
        PictureSnapInfoBean pictureSnapInfoBean = new PictureSnapInfoBean();

        // localMark was set in uploadItem before the request, so it still holds "path;volume".
        String[] st = bean.getLocalMark().split(";");
        pictureSnapInfoBean.setPath(st.length > 0 ? st[0] : "");

        paths.add(pictureSnapInfoBean);
        pictureStatusBean.setPictureSnapInfoBeans(paths);
        BRouterMessageBus.get("pic_status_change").post(pictureStatusBean);

        if (taskPaths.size() == 0) {

            resetUploadState();
        }
    }

    /**
     * Scans mediaMap for auto-backup candidates, up to 10000 paths, in map order.
     */
    public ArrayList<String> getPendingPaths() {

        ArrayList<String> paths = new ArrayList<>();

        int num = 0;

        boolean filterScreenShot = MMKV.defaultMMKV().decodeBool("filter_screen_shot", false);

        Iterator<Map.Entry<String, DetailModelTemp>> entries = AccountManager.mediaMap.entrySet().iterator();
        List<String> pushPath = PushUploadManager.getInstance().getPendingPaths();
        while (entries.hasNext() && paths.size() < 10000) {

            Map.Entry<String, DetailModelTemp> entry = entries.next();

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) entry.getValue();
            String pushP = memoryMediaInfoBean.getPath();

            // Paths pending in PushUploadManager, and beans already given a localMark by
            // uploadItem, are skipped.
            if (pushPath.contains(pushP) || !TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())) {
                continue;
            }

            long volume = memoryMediaInfoBean.volume;
            // Integer division keeps volumes from 1 to 100999. Example: 100999 / 1000 = 100
            // passes, 101000 gives 101 and is skipped, 0 is skipped.
            if (volume / 1000 <= 100 && volume > 0) {

                if (num < 10000) {

                    String path = memoryMediaInfoBean.path;
                    if (FileUtil.isInvalid(path)) {
                        continue;
                    }
                    // With the screenshot filter on, beans whose belongTo is "Screenshots" in any
                    // case are left out.
                    if (filterScreenShot) {
                        String belongTo = memoryMediaInfoBean.getBelongTo();
                        if (!TextUtils.isEmpty(belongTo) && belongTo.equalsIgnoreCase("Screenshots")) {
                            continue;
                        }

                        paths.add(path);
                        num++;
                    } else {
                        paths.add(path);
                        num++;
                    }
                } else {
                    break;
                }
            }
        }

        return paths;
    }

    /**
     * Maps the HTTP result onto listener: success passes true with the server's free space cast to
     * int; error or failure passes false with -1. A null listener gets nothing.
     */
    public void checkFreeSpace(final StateListener listener) {
        FreeSpaceApi freeSpaceApi = new FreeSpaceApi();

        PictureHttpClient.getEngine().doHttpRequest(freeSpaceApi, new PictureTokenExpiredListener<PictureHttpResult<FreeSpaceBean>>() {

            @Override
            public void onSuccess(PictureHttpResult<FreeSpaceBean> data, String msg) {

                FreeSpaceBean freeSpaceBean = data.getData();
                int free = (int) freeSpaceBean.getFreeSpace();

                if (listener != null) {
                    listener.onStateChanged(true, free);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onStateChanged(false, -1);
                }
            }

            @Override
            public void onFailed(PictureHttpResult<FreeSpaceBean> data, String msg) {
                if (listener != null) {
                    listener.onStateChanged(false, -1);
                }
            }
        });
    }

    /**
     * Both monitors guard only starting the task; doInBackground runs later on an AsyncTask
     * background thread, and its field writes are not made under either lock.
     */
    public synchronized void queryUploadTasks() {
        synchronized (lock) {
            new QueryUploadTask().execute();
        }

    }

    /**
     * Reads unfinished manual tasks from the database off the calling thread and resumes, pauses
     * or falls back to an auto run.
     */
    public class QueryUploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public Void doInBackground(Void... params) {

            TagLogger.common().log("upload TYpe " + uploadType + " uploadPath " + taskPaths.size() + " status  "
                    + uploadStatus);

            // A set mode with paths left means a run is already active, so nothing is reloaded.
            if (!TextUtils.isEmpty(uploadType) && taskPaths.size() > 0) {
                return null;
            }

            resetUploadState();

            TaskInfoEventBusBean taskInfoBean = null;

            TagLogger.common().log("get task info...ymm");
            UploadInfoDbBeanDao uploadInfoDbBeanDao = PictureUploadDbManager.getInstance().getCurrentSession().getUploadInfoDbBeanDao();
            // Unfinished manual rows are those with status 0, 2 or 10 for this user, newest
            // taskTime first.
            List<UploadInfoDbBean> manulList = uploadInfoDbBeanDao.queryBuilder()
                    .where(UploadInfoDbBeanDao.Properties.UploadType.eq("cloudManual"),
                            UploadInfoDbBeanDao.Properties.Status.in(0, 2, 10),
                            UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId))
                    .orderDesc(UploadInfoDbBeanDao.Properties.TaskTime).list();

            if (manulList == null || manulList.size() == 0) {

                TagLogger.common().log("manual is empty");
                boolean autoBack = MMKV.defaultMMKV().decodeBool("auto_upload", false);
                if (autoBack) {

                    // "auto_upload" matches neither mode string the network callbacks test;
                    // autoUpload switches it to "cloudAuto" only when it finds work.
                    uploadType = "auto_upload";

                    if (NetUtil.isWifiConnected(AppContext.get())) {
                        autoUpload(null);
                    } else {
                        setAutoPauseInfo();
                    }
                } else {
                    uploadType = "";
                    uploadStatus = 0;

                    taskInfoBean = new TaskInfoEventBusBean();
                    taskInfoBean.setOperate("empty");
                    BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                }
            } else {

                // At most 10000 of the newest rows become taskPaths. Example: 12000 unfinished
                // rows gives 10000 paths.
                int size = Math.min(10000, manulList.size());

                // Finished rows from the oldest unfinished taskTime onwards are added to the
                // total. Example: 5 unfinished and 3 finished since then gives uploadCount 8, and
                // getFinishedCount returns 8 - 5 = 3.
                List<UploadInfoDbBean> limitList = uploadInfoDbBeanDao.queryBuilder()
                        .where(UploadInfoDbBeanDao.Properties.UploadType.eq("cloudManual"),
                                UploadInfoDbBeanDao.Properties.Status.in(0, 2, 10),
                                UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId))
                        .orderAsc(UploadInfoDbBeanDao.Properties.TaskTime).limit(1).list();

                if (limitList != null && limitList.size() > 0) {
                    UploadInfoDbBean minUndoBean = limitList.get(0);

                    List<UploadInfoDbBean> doneList = uploadInfoDbBeanDao.queryBuilder()
                            .where(UploadInfoDbBeanDao.Properties.UploadType.eq("cloudManual"),
                                    UploadInfoDbBeanDao.Properties.Status.in(4),
                                    UploadInfoDbBeanDao.Properties.TaskTime.ge(minUndoBean.getTaskTime()),
                                    UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId))
                            .orderDesc(UploadInfoDbBeanDao.Properties.TaskTime).list();
                    if (doneList == null || doneList.size() == 0) {

                        uploadCount = size;
                    } else {
                        uploadCount = doneList.size() + size;
                    }
                } else {
                    uploadCount = manulList.size();
                }

                taskPaths.clear();
                for (int i = 0; i < size; i++) {
                    taskPaths.add(manulList.get(i).getPath());
                }

                uploadType = "cloudManual";
                boolean igNoreNet = MMKV.defaultMMKV().decodeBool(AccountManager.ignoreNetKey, false);

                // Wi-Fi, or any network with the ignore-network flag set, resumes at status 1;
                // otherwise the run waits at status 2 and "pm" is posted.
                if (NetUtil.isWifiConnected(AppContext.get())) {
                    // 断点续传
                    uploadStatus = 1;
                    resumeUpload("cloudManual");
                } else if (igNoreNet) {
                    uploadStatus = 1;
                    resumeUpload("cloudManual");
                } else {

                    uploadStatus = 2;
                    TagLogger.common().log("taskinfo pause manual");

                    taskInfoBean = new TaskInfoEventBusBean();
                    taskInfoBean.setOperate("pm");
                    BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).post(taskInfoBean);
                }
            }

            return null;
        }
    }

    /**
     * Clears count and all four path collections; uploadType and uploadStatus are left for the
     * caller to set.
     */
    public void resetUploadState() {
        uploadCount = 0;
        taskPaths.clear();
        uploadingPaths.clear();
        uploadingMap.clear();
        waitingQueue.clear();
    }

    /**
     * Drops all in-memory run state, then starts or records an auto run only when auto backup is
     * enabled; otherwise nothing else changes.
     */
    public void restoreUpload() {

        resetUploadState();

        boolean autoBack = MMKV.defaultMMKV().decodeBool("auto_upload", false);
        if (autoBack) {

            uploadType = "auto_upload";

            if (NetUtil.isWifiConnected(AppContext.get())) {
                autoUpload(null);
            } else {
                setAutoPauseInfo();
            }
        }
    }

    /**
     * Returns the live list, so callers see and can change the manager's state.
     */
    public List<String> getUploadingPaths() {
        return uploadingPaths;
    }

    public List<MemoryMediaInfoBean> getWaitingQueue() {
        return waitingQueue;
    }

    /**
     * True whenever uploadStatus is 1, whatever the mode.
     */
    public boolean isManualUploading() {

        return uploadStatus == 1;
    }

    public String getUploadType() {
        return uploadType;
    }

    /**
     * Capped total minus paths left, floored at 0. Example: uploadCount 12000 is capped to 10000;
     * with 9500 paths left this returns 500.
     */
    public int getFinishedCount() {

        int tCur = getCappedUploadCount() - taskPaths.size();

        if (tCur <= 0) {
            tCur = 0;
        }

        return tCur;
    }

    public List<String> getTaskPaths() {
        return taskPaths;
    }

    // 取上传数量和限制的小
    public int getCappedUploadCount() {
        int m = uploadCount;

        if (m > 10000) {
            return 10000;
        }

        return m;
    }

    /**
     * Locks on the instance, not on uploadingMap; drops the path from waitingQueue, its row for
     * this user, the current service task and taskPaths, and lowers uploadCount without going
     * below 0.
     */
    public synchronized void removeUploadPath(String delPath) {

        List<MemoryMediaInfoBean> delList = new ArrayList<>();

        for (int i = 0; i < waitingQueue.size(); i++) {

            if (delPath.equals(waitingQueue.get(i).getPath())) {

                delList.add(waitingQueue.get(i));
            }

        }

        waitingQueue.removeAll(delList);

        UploadInfoDbBeanDao infoDbBeanDao = PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao();

        infoDbBeanDao.queryBuilder().where(UploadInfoDbBeanDao.Properties.Path.eq(delPath),
                UploadInfoDbBeanDao.Properties.Uid.eq(AccountManager.userId)).buildDelete().executeDeleteWithoutDetachingEntities();

        if ("cloudAuto".equals(uploadType)) {
            CloudFileService.removeAutoUploadingFile(AccountManager.userId, delPath);
        } else if ("cloudManual".equals(uploadType)) {
            CloudFileService.removeManualUploadingFile(AccountManager.userId, delPath);
        }

        taskPaths.remove(delPath);

        uploadCount--;

        if (uploadCount < 0) {
            uploadCount = 0;
        }
    }

    /**
     * Returns the live map; callers that change it bypass the uploadingMap lock used internally.
     */
    public LinkedHashMap<String, MemoryMediaInfoBean> getUploadingMap() {
        return uploadingMap;
    }

}
