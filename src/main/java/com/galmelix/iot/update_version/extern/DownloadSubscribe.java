/*
 * RxJava source that performs one download on the subscribing thread and emits the same
 * DownloadInfo object at every progress step. It builds a plain or ranged OkHttp request and
 * registers the call with DownloadManager under its URL so it can be cancelled. It then streams
 * the body into the target file, updating progress as it goes, and unregisters the call on every
 * exit path before signalling an error or completion.
 */
package com.galmelix.iot.update_version.extern;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 下载任务
 */
public class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
    public DownloadInfo downloadInfo;

    public DownloadSubscribe(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void subscribe(final ObservableEmitter<DownloadInfo> emitter) throws Exception {
        //记录当前文件下载的进度
        String url = downloadInfo.getUrl();
        long downloadLength = downloadInfo.getProgress(); //已经下载好的长度
        long contentLength = downloadInfo.getTotal();//文件的总长度
        //结合progress接口和downloadinfo为后续更新做准备
        emitter.onNext(downloadInfo);
        Request request;
        if (downloadInfo.isRange) {
            //断点下载 确定下载的范围
            request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .build();
        }
        Call call = DownloadManager.getInstance().getSingleClient().newCall(request);
        DownloadManager.getInstance().saveCall(url, call);

        // Blocks until the response headers arrive.
        Response response = call.execute();
        if (!response.isSuccessful()) {
            response.close();
            DownloadManager.getInstance().removeCall(url);
            // Errors are emitted only while a subscriber is still listening, because otherwise
            // RxJava would hand them to its global error handler.
            if (!emitter.isDisposed()) {
                emitter.onError(new IOException("HTTP " + response.code()));
            }
            return;
        }
        File file = new File(IoUtils.getTargetPath(downloadInfo), downloadInfo.getFileName());

        //服务器未按范围返回 则重新下载整个文件
        if (downloadInfo.isRange && response.code() != 206) {
            downloadLength = 0;
            file.delete();
        }

        //如果是重新下载的话 如果本地存在文件 则先删除
        if (!downloadInfo.isRange && file.exists()) {
            file.delete();
        }

        File parentFile = new File(IoUtils.getTargetPath(downloadInfo), downloadInfo.getFileName());

        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream os = null;
        try {
            is = response.body().byteStream();
            //以追加方式写入文件
            os = new FileOutputStream(parentFile,true);
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                //注意这里保存下载的进度是在初始化获取值的基础上进行叠加
                downloadLength += len;
                downloadInfo.setProgress(downloadLength);
                //结合progress接口和downloadlnfo为后续更新做准备
                emitter.onNext(downloadInfo);
            }

            os.flush();
            DownloadManager.getInstance().removeCall(url);
        }catch (Exception e) {
            Log.e("Downloader", "exception = " + e.getMessage());
            DownloadManager.getInstance().removeCall(url);
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
            return;
        }finally {
            IoUtils.closeAll(is, os);
        }

        emitter.onComplete();
    }
}
