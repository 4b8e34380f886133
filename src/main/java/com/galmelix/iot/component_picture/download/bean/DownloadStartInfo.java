/*
 * Lists the local marks already downloaded when a download starts.
 */
package com.galmelix.iot.component_picture.download.bean;

import java.util.List;

public class DownloadStartInfo {

    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    private List<String> downloadedLocalMarks;

    public List<String> getDownloadedLocalMarks() {
        return downloadedLocalMarks;
    }

    public void setDownloadedLocalMarks(List<String> downloadedLocalMarks) {
        this.downloadedLocalMarks = downloadedLocalMarks;
    }

    @Override
    public String toString() {
        return "DownloadStartInfo{" +
                "downloadedLocalMarks=" + downloadedLocalMarks +
                '}';
    }
}
