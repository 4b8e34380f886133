/*
 * Finishes a manual upload request after SpaceCheckCallback's checks and token fetch: it passes
 * the token result to the caller's listener, then adds the selected paths to the manager's manual
 * run. When isAppend is set, each path gets an upfiles row and, if new, a place at the front of
 * taskPaths; in every case its media bean gets an upload status. The run then starts, or an
 * already running service task receives the new paths through startUploadTask.
 */
package unnamed;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.List;

public class UploadStartCallback implements PictureResultCallback {

    public final SpaceCheckCallback spaceCheckCallback;

    public UploadStartCallback(SpaceCheckCallback spaceCheckCallback) {
        this.spaceCheckCallback = spaceCheckCallback;
    }

    @Override
    public void onResult(boolean success) {
        // The listener gets the token result, and the steps below run whatever it is.
        if (spaceCheckCallback.listener != null) {
            spaceCheckCallback.listener.onResult(success);
        }

        TagLogger.common().log("aliToken  received");
        // Manual takes over from auto: an auto run is cancelled and its in-memory state cleared;
        // otherwise a run already at 10000 paths stops here with a toast.
        if ("cloudAuto".equals(spaceCheckCallback.manager.uploadType)) {

            CloudFileService.cancelAutoUploading(AccountManager.userId);
            spaceCheckCallback.manager.resetUploadState();
        } else {
            if (spaceCheckCallback.manager.taskPaths.size() >= 10000) {
                ToastUtil2.show(spaceCheckCallback.manager.context.getString(R.string.component_picture_max_limit_tips));
                return;
            }
        }

        List<UploadInfoDbBean> listD = new ArrayList<>();
        long taskTime = System.currentTimeMillis();

        for (int i = 0; i < spaceCheckCallback.paths.size(); i++) {

            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaMap.get(spaceCheckCallback.paths.get(i));

            // Only with isAppend are rows built and taskPaths changed; status 10 marks paths
            // already uploading or waiting. A path already in taskPaths is not added or counted
            // again, e.g. appending A and B to a run holding B adds only A at index 0.
            if (spaceCheckCallback.isAppend) {
                UploadInfoDbBean infoDbBean = new UploadInfoDbBean();
                infoDbBean.setCurStep(0);
                infoDbBean.setPath((String) spaceCheckCallback.paths.get(i));

                if (spaceCheckCallback.manager.uploadingPaths.contains(infoDbBean.getPath())) {

                    infoDbBean.setStatus(10);
                } else if (spaceCheckCallback.manager.isWaiting(infoDbBean.getPath())) {

                    infoDbBean.setStatus(10);
                } else {
                    infoDbBean.setStatus(0);
                }

                infoDbBean.setUploadType("cloudManual");
                infoDbBean.setTaskTime(taskTime);
                infoDbBean.setUid(AccountManager.userId);

                if (memoryMediaInfoBean != null) {
                    infoDbBean.setName(memoryMediaInfoBean.getName());
                    infoDbBean.setType(memoryMediaInfoBean.getType());
                }

                if (!spaceCheckCallback.manager.taskPaths.contains(spaceCheckCallback.paths.get(i))) {
                    spaceCheckCallback.manager.uploadCount = spaceCheckCallback.manager.uploadCount + 1;
                    spaceCheckCallback.manager.taskPaths.add(0, (String) spaceCheckCallback.paths.get(i));
                }

                listD.add(infoDbBean);
            }

            // Media status 1 for paths uploading or waiting, 2 for the rest.
            if (memoryMediaInfoBean != null) {

                if (spaceCheckCallback.manager.uploadingPaths.contains(memoryMediaInfoBean.getPath())) {
                    memoryMediaInfoBean.setUploadStatus(1);
                } else if (spaceCheckCallback.manager.isWaiting(memoryMediaInfoBean.getPath())) {
                    memoryMediaInfoBean.setUploadStatus(1);
                } else {
                    memoryMediaInfoBean.setUploadStatus(2);
                }
            }

        }

        UploadResultBean uploadResultBean = new UploadResultBean();
        uploadResultBean.setType(spaceCheckCallback.manager.uploadType);
        uploadResultBean.setStatus(3);
        BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).post(uploadResultBean);

        if (listD.size() > 0) {
            PictureUploadDbManager.getInstance().getDaoSession().getUploadInfoDbBeanDao().insertOrReplaceInTx(listD);
        }

        spaceCheckCallback.manager.uploadType = "cloudManual";

        // A running task receives only the new paths; an idle one is started over the whole
        // taskPaths with status 1.
        if (spaceCheckCallback.manager.uploadStatus == 1) {

            spaceCheckCallback.manager.startUploadTask(spaceCheckCallback.paths, "cloudManual");

        } else {
            spaceCheckCallback.manager.uploadStatus = 1;

            spaceCheckCallback.manager.startUploadTask(spaceCheckCallback.manager.taskPaths, "cloudManual");

        }

    }
}
