package com.galmelix.iot.component_picture.upload.bean;

import java.util.List;

/**
 * Upload state posted on the "pic_go_uploading" bus. status 1 is a file in progress, 4 a file that
 * failed, 3 a task whose queued files were (re)marked; a bean that leaves status unset (0) carries
 * the end of a task in complete. type is the task kind ("cloudManual", "cloudAuto", "cloudPush"),
 * timeKey the task it belongs to, failPath the files that failed when the task ended.
 */
public class UploadResultBean {
    public int status;
    public String type;
    public String timeKey;
    public UploadProgress progress;
    public CompleteResult complete;
    public List<String> failPath;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }

    public UploadProgress getProgress() {
        return progress;
    }

    public void setProgress(UploadProgress progress) {
        this.progress = progress;
    }

    public CompleteResult getComplete() {
        return complete;
    }

    public void setComplete(CompleteResult complete) {
        this.complete = complete;
    }

    public List<String> getFailPath() {
        return failPath;
    }

    public void setFailPath(List<String> failPath) {
        this.failPath = failPath;
    }
}
