/*
 * Pairs a localMark string with a downloaded flag. The flag is a boxed Boolean, so it stays null
 * until set, and unboxing it before then throws NullPointerException.
 */
package com.galmelix.iot.component.detail.model.upload;

public class CloudFileStatus {
    public String localMark;
    public Boolean downloaded;

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public Boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }
}
