package com.galmelix.iot.component_picture.upload.bean;

import java.io.Serializable;
import java.util.List;

/**
 * End of an upload task: whether it completed, and which files went up, their cloud URLs and the
 * files that failed. Serializable, so FileUtil.deepCopy can copy it.
 */
public class CompleteResult implements Serializable {
    /**
     * A Boolean, so it is null until set.
     */
    public Boolean isCompleted;
    public List<String> successfulFiles;
    public List<String> successfulUrls;
    public List<String> failedFiles;

    /**
     * Getter is named getCompleted, not isCompleted.
     */
    public Boolean getCompleted() {
        return isCompleted;
    }

    public void setCompleted(Boolean completed) {
        isCompleted = completed;
    }

    public List<String> getSuccessfulFiles() {
        return successfulFiles;
    }

    public void setSuccessfulFiles(List<String> successfulFiles) {
        this.successfulFiles = successfulFiles;
    }

    public List<String> getSuccessfulUrls() {
        return successfulUrls;
    }

    public void setSuccessfulUrls(List<String> successfulUrls) {
        this.successfulUrls = successfulUrls;
    }

    public List<String> getFailedFiles() {
        return failedFiles;
    }

    public void setFailedFiles(List<String> failedFiles) {
        this.failedFiles = failedFiles;
    }
}
