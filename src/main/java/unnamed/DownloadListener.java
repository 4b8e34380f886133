/*
 * Callback that receives the result of a file download.
 */
package unnamed;

import com.galmelix.aip.component_album.bean.DownloadFileResult;

/**
 * 文件下载监听
 */
public interface DownloadListener {

    void onDownloaded(DownloadFileResult downloadFileResult);
}
