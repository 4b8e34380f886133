/*
 * Holds one upload task's OSS client, its progress listener and its result listener, both typed to
 * UploadRequestMessage. Each field is public and also has a getter and setter, and each stays null
 * until it is set.
 */
package unnamed;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.galmelix.iot.sdk.cfm.bean.UploadRequestMessage;

/**
 * What an upload task runs with: the OSS client and the listeners that hear its progress and
 * result.
 */
public class ExecutionContext {
    public OSS ossClient;
    public ProgressListener<UploadRequestMessage> progressListener;
    public ResultListener<UploadRequestMessage, OSSResult> resultListener;

    public OSS getOssClient() {
        return ossClient;
    }

    public void setOssClient(OSS ossClient) {
        this.ossClient = ossClient;
    }

    /**
     * Same as setOssClient.
     */
    public void setClient(OSS client) {
        // Writes the same field as setOssClient, so whichever of the two is called last wins.
        this.ossClient = client;
    }

    /**
     * Returns the listener given to setProgressListener, under a callback name.
     */
    public ProgressListener<UploadRequestMessage> getProgressCallback() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener<UploadRequestMessage> progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Returns the listener given to setResultListener.
     */
    public ResultListener<UploadRequestMessage, OSSResult> getCompletedCallback() {
        return resultListener;
    }

    public void setResultListener(ResultListener<UploadRequestMessage, OSSResult> resultListener) {
        this.resultListener = resultListener;
    }
}
