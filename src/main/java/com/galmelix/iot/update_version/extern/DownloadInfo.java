/*
 * Describes one download task, built by DownloadManager: its url, the file name taken from it, the
 * target directory, the total length and the bytes already done.
 */
package com.galmelix.iot.update_version.extern;

/**
 * 下载任务信息：地址、文件名、目录、总长度和已下载长度
 */
public class DownloadInfo {
    public String url;
    public String fileName;
    public String customDirectory;
    /**
     * Comes from the length request: 0 when that request fails, or -1 when the server sends no
     * length.
     */
    public long total;
    /**
     * When resuming, this is the size of the partial file already on disk; otherwise it stays 0.
     */
    public long progress;
    public boolean isRange;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCustomDirectory() {
        return customDirectory;
    }

    public void setCustomDirectory(String customDirectory) {
        this.customDirectory = customDirectory;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
