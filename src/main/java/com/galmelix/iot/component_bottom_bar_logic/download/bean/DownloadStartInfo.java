/*
 * Holds the list of local marks reported when a download starts, with a getter, a setter and a
 * toString that prints the list.
 */
package com.galmelix.iot.component_bottom_bar_logic.download.bean;

import java.util.List;

public class DownloadStartInfo {
    public List<String> downloadedLocalMarks;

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
