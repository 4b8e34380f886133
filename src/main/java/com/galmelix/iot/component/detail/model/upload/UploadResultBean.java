/*
 * Plain holder for an upload status, a type string and a nested Progress with the current file
 * path and percentage. The outer fields have getters and setters; Progress has getters only, so
 * its values can be set only through its public fields.
 */
package com.galmelix.iot.component.detail.model.upload;

/**
 * Upload state posted on "pic_go_uploading": status 1 while uploading, with the file in progress.
 */
public class UploadResultBean {
    public int status;
    public String type;
    public Progress progress;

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

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public static class Progress {
        public String path;
        public int percent;

        public String getPath() {
            return path;
        }

        public int getPercent() {
            return percent;
        }
    }
}
