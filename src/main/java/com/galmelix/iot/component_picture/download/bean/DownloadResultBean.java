/*
 * Envelope for one download event: it can carry start info, a progress value, a completion result,
 * and a Boolean result with a message, each null unless set.
 */
package com.galmelix.iot.component_picture.download.bean;

import com.galmelix.iot.component_bottom_bar_logic.download.bean.DownloadProgress;

public class DownloadResultBean {

    /**
     * Completion, progress and start are independent fields; the class does not limit how many are
     * filled at once.
     */
    private DownloadCompleteResult complete;
    private DownloadProgress progress;
    private DownloadStartInfo start;
    /**
     * Boxed, so null means no result was set; check for null before unboxing.
     */
    private Boolean result;
    private String message;

    public DownloadResultBean() {
    }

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
