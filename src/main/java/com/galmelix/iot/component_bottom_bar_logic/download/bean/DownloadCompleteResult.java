/*
 * Final report of a download batch: a completion flag, the local marks that succeeded and those
 * that failed, and the paths of the successful items. Every field is public and also reachable
 * through a getter and setter, and toString prints all four.
 */
package com.galmelix.iot.component_bottom_bar_logic.download.bean;

import java.io.Serializable;
import java.util.List;

public class DownloadCompleteResult implements Serializable {
    /**
     * Boxed, so it stays null until set; unboxing getCompleted() straight into a boolean then
     * throws NullPointerException.
     */
    public Boolean isCompleted;
    public List<String> successfulLocalMarks;
    public List<String> failedLocalMarks;
    public List<String> successfulPaths;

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
