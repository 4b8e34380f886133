/*
 * Callback-based facade over DownloadManager. It starts or cancels a download by URL and turns the
 * observer's events into Listener calls that report progress, success with the saved file path, or
 * an error message.
 */
package com.galmelix.iot.update_version.extern;

import androidx.annotation.NonNull;

import java.io.File;

public final class Downloader {

    public interface Listener {
        void onSuccess(String path);

        void onError(String err);

        /**
         * 下载进度
         */
        void onProgress(long total, long current);
    }

    /**
     * 下载文件
     *
     * @param url               url
     * @param customDirectory   文件下载路径
     * @param isRange           是否断点下载
     * @param downloadListener 下载回调
     */
    public static void download(String url,
                                String customDirectory,
                                boolean isRange,
                                @NonNull Listener downloadListener) {
        DownloadManager.getInstance().download(url, customDirectory, isRange, new DownloadObserver() {

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                // The base observer handles each item first, and then the total and current byte
                // counts are forwarded to the listener.
                super.onNext(downloadInfo);
                downloadListener.onProgress(downloadInfo.getTotal(), downloadInfo.getProgress());
            }

            @Override
            public void onComplete() {
                // A stream that completes before progress reaches the total is reported as a
                // cancellation, not a success; for example, finishing at 3000 of 5000 bytes gives
                // "Download Apk canceled".
                if (downloadInfo.getTotal() <= downloadInfo.getProgress()) {
                    downloadListener.onSuccess(IoUtils.getTargetPath(downloadInfo) + File.separator + downloadInfo.getFileName());
                } else {
                    downloadListener.onError("Download Apk canceled");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                downloadListener.onError(e.getMessage());
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url               url
     * @param isRange           是否断点下载
     * @param downloadListener 下载回调
     */
    public static void download(String url,
                                boolean isRange,
                                Listener downloadListener) {
        // A null directory makes getTargetPath fall back to the default download directory, or
        // throw when no default is available.
        download(url, null, isRange, downloadListener);
    }

    /**
     * 取消下载文件
     *
     * @param url 下载url
     */
    public static void cancel(String url) {
        DownloadManager.getInstance().cancel(url);
    }
}
