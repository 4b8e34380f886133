package unnamed;

import com.galmelix.iot.component_picture.download.bean.DownloadFileResult;

/**
 * 文件下载监听
 */
public interface DownloadListener {

    /**
     * Receives the result of a file download; its single method allows a lambda.
     */
    void onDownloaded(DownloadFileResult downloadFileResult);
}
