package com.galmelix.iot.component.mine.upgrade;

/**
 * A download report of ComponentUpgradeService.startDownload: status 0 started, 1 progress,
 * 2 done (with the apk's local path), 3 failed; progress in percent.
 */
public class DownloadAPkBean {
    public int status;
    public int progress;
    public String localPath;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
