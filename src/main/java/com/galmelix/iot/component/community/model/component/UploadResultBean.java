/*
 * Groups progress, complete and start sub-objects with a boolean result and a message, each with a
 * getter and setter. Any of the three sub-objects stays null until it is set.
 */
package com.galmelix.iot.component.community.model.component;

public class UploadResultBean {
    public UploadProgressBean progress;
    public CompleteResultBean complete;
    public StartInfoBean start;
    public boolean result;
    public String message;

    public UploadProgressBean getProgress() {
        return progress;
    }

    public void setProgress(UploadProgressBean progress) {
        this.progress = progress;
    }

    public CompleteResultBean getComplete() {
        return complete;
    }

    public void setComplete(CompleteResultBean complete) {
        this.complete = complete;
    }

    public StartInfoBean getStart() {
        return start;
    }

    public void setStart(StartInfoBean start) {
        this.start = start;
    }

    /**
     * getResult boxes the primitive field, so it never returns null. setResult unboxes its
     * argument, so passing null throws NullPointerException.
     */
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

}
