package com.galmelix.iot.hrc.library.listener;

/**
 * 监听文件的下载进度
 *
 */

public interface DownloadProgressListener {
    /**
     * Reports bytesRead against contentLength; done flags that the download has finished.
     */
    void update(long bytesRead, long contentLength, boolean done);
}
