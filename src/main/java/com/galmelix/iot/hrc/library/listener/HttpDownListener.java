package com.galmelix.iot.hrc.library.listener;

/**
 * 1、监听文件的下载开始
 * 2、监听文件的下载进度
 * 3、监听文件的下载完成
 *
 */

public abstract class HttpDownListener<T> {
    public abstract void onStart();

    public abstract void onNext(T response);

    public abstract void onComplete();

    /**
     * onStop, onPause and onError default to no-ops, so subclasses override only what they need.
     */
    public void onStop() {
    }

    public void onPause() {
    }

    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }
}
