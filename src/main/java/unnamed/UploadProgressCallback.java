package unnamed;

import java.util.List;

/**
 * Progress of an upload task: the list of files it takes on, and each finished file.
 */
public interface UploadProgressCallback {
    /**
     * The task's file list changed: fileList is taken on, offFileList dropped; isAppend is true
     * when the files join a running task. completed and total count the task's files.
     */
    void onFileListUpdate(List<String> fileList, List<String> offFileList, boolean isAppend, int completed, int total);

    /**
     * One file finished: current of total done, its local path and uploaded URL.
     */
    void onProgress(int current, int total, String path, String url, CloudUploadTaskType uploadTaskType);
}
