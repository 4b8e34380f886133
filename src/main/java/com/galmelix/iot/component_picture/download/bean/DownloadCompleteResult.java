/*
 * Serializable summary of a finished download batch: a completion flag plus three string lists
 * that split local marks into successes and failures and hold the paths of successful files.
 */
package com.galmelix.iot.component_picture.download.bean;

import java.io.Serializable;
import java.util.List;

public class DownloadCompleteResult implements Serializable {
    /**
     * Boxed Boolean, so it stays null until setCompleted runs; unboxing getCompleted() into a
     * boolean before then throws NullPointerException.
     */
    private Boolean isCompleted;
    private List<String> successfulLocalMarks;
    /**
     * The three lists are separate fields; nothing here keeps positions in successfulPaths in step
     * with those in successfulLocalMarks.
     */
    private List<String> failedLocalMarks;
    private List<String> successfulPaths;

    public DownloadCompleteResult() {
    }

    public Boolean getCompleted() {
        return isCompleted;
    }

    public void setCompleted(Boolean completed) {
        isCompleted = completed;
    }

    public List<String> getSuccessfulLocalMarks() {
        return successfulLocalMarks;
    }

    public void setSuccessfulLocalMarks(List<String> successfulLocalMarks) {
        this.successfulLocalMarks = successfulLocalMarks;
    }

    public List<String> getFailedLocalMarks() {
        return failedLocalMarks;
    }

    public void setFailedLocalMarks(List<String> failedLocalMarks) {
        this.failedLocalMarks = failedLocalMarks;
    }

    public List<String> getSuccessfulPaths() {
        return successfulPaths;
    }

    public void setSuccessfulPaths(List<String> successfulPaths) {
        this.successfulPaths = successfulPaths;
    }

    @Override
    public String toString() {
        return "DownloadCompleteResult{" +
                "isCompleted=" + isCompleted +
                ", successfulLocalMarks=" + successfulLocalMarks +
                ", failedLocalMarks=" + failedLocalMarks +
                ", successfulPaths=" + successfulPaths +
                '}';
    }
}
