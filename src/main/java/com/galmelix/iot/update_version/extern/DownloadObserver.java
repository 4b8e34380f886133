/*
 * Default RxJava observer for downloads: it keeps the disposable and the most recent DownloadInfo
 * for callers to read, and only prints errors.
 */
package com.galmelix.iot.update_version.extern;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载观察者：保存最近一次的下载信息
 */
public class DownloadObserver implements Observer<DownloadInfo> {
    public Disposable disposable;
    public DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        // Overwritten on each emission.
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
