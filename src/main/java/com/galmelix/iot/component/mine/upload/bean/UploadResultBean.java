/*
 * Carries the data for one upload event: progress, completion or start info from
 * UploadFileService, plus a Boolean result and a message. The fields are public and also have
 * plain getters and setters. The class sets none of them itself, so any field may be null, and a
 * holder may fill only the one that fits the event.
 */
package com.galmelix.iot.component.mine.upload.bean;

import com.galmelix.iot.cfc.UploadFileService.CompleteResult;
import com.galmelix.iot.cfc.UploadFileService.StartInfo;
import com.galmelix.iot.cfc.UploadFileService.UploadProgress;

public class UploadResultBean {

    public UploadProgress progress;
    public CompleteResult complete;
    public StartInfo start;

    /**
     * This is a boxed Boolean, so it stays null until something sets it, and unboxing it while
     * unset throws a NullPointerException.
     */
    public Boolean result;
    public String message;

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

    public StartInfo getStart() {
        return start;
    }

    public void setStart(StartInfo start) {
        this.start = start;
    }

    /**
     * The output begins with the label UploadIdBean, and only message is wrapped in quotes.
     */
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
