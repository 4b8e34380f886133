package com.galmelix.iot.component_bottom_bar_logic.download.bean;

/**
 * Progress of one batch download: current of total done, and the local mark and path of the file
 * just finished.
 */
public class DownloadProgress {
    public Integer current;
    public Integer total;
    public String localMark;
    public String path;

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
