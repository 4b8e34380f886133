/*
 * Callback that reports bytes written so far out of the total content length during an upload.
 */
package com.galmelix.iot.hrc.library.upload;

public interface UploadProgressListener {

    void onProgress(long currentBytesWritten, long contentLength);

}
