/*
 * Envelope for one download callback that may carry a start record, a progress value or a
 * completion result, alongside a result flag and a message. Any part the sender did not set stays
 * null, so readers null-check each one before use.
 */
package com.galmelix.iot.component_bottom_bar_logic.download.bean;

public class DownloadResultBean {
    public DownloadCompleteResult complete;
    /**
     * Boxed Boolean: null means no result was given, and unboxing it directly throws.
     */
    public Boolean result;
    public String message;
    public DownloadProgress progress;
    public DownloadStartInfo start;

    public DownloadCompleteResult getComplete() {
        return complete;
    }

    public void setComplete(DownloadCompleteResult complete) {
        this.complete = complete;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DownloadProgress getProgress() {
        return progress;
    }

    public void setProgress(DownloadProgress progress) {
        this.progress = progress;
    }

    public DownloadStartInfo getStart() {
        return start;
    }

    public void setStart(DownloadStartInfo start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "UploadIdBean{" +
                "progress=" + progress +
                ", complete=" + complete +
                ", start=" + start +
                ", result=" + result +
                ", message='" + message + '\'' +
                '}';
    }
}
