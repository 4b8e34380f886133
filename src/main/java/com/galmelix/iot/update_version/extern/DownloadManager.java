/*
 * Runs file downloads as RxJava streams over one shared OkHttpClient, allowing one download at a
 * time per url. A url is added to downUrls when download starts. The file name, length and resume
 * offset are then worked out on an io thread, and DownloadInfo is delivered to the observer on the
 * main thread. Both cancel and the end of the stream clear the url from downUrls and downCalls.
 * saveCall uses downUrls to stop any call whose url is gone by the time it is stored.
 */
package com.galmelix.iot.update_version.extern;

import com.galmelix.iot.hrc.library.interceptor.ServerRedirectInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理：一个 OkHttpClient，按 url 记录进行中的请求
 */
public class DownloadManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile DownloadManager sInstance;

    public final OkHttpClient mClient;

    /**
     * Running downloads by url.
     */
    public final Map<String, Call> downCalls = new ConcurrentHashMap<>();

    /**
     * Urls from download until their end or cancel; the io thread makes their calls later.
     */
    public final Set<String> downUrls = ConcurrentHashMap.newKeySet();

    public DownloadManager() {
        // Every request, including the length probe, goes through the redirect interceptor and
        // uses a 20 second connect timeout.
        mClient = new OkHttpClient.Builder()
                .addInterceptor(new ServerRedirectInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getSingleClient() {
        return mClient;
    }

    /**
     * A url cancelled before its call was made gets that call cancelled.
     */
    public void saveCall(String url, Call call) {
        downCalls.put(url, call);
        // A url that is missing here was cancelled, or its stream ended, before the call was
        // stored, so the call is stopped at once.
        if (!downUrls.contains(url)) {
            call.cancel();
        }
    }

    public void removeCall(String url) {
        downCalls.remove(url);
    }

    /**
     * 开始下载，进度在主线程回调
     *
     * @param customDirectory 保存目录，空则用默认目录
     * @param isRange         断点续传：接着已下载的文件继续
     */
    public void download(final String url, final String customDirectory, final boolean isRange, DownloadObserver observer) {
        // Set.add returns false when the url is already running. A second download of the same url
        // then gets an IllegalStateException on the main thread instead of a parallel stream.
        if (!downUrls.add(url)) {
            Observable.<DownloadInfo>error(new IllegalStateException("Already downloading " + url))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return;
        }
        Observable.just(url)
                .flatMap(u -> {
                    DownloadInfo info = createDownInfo(u, customDirectory, isRange);
                    // For example, with a reported total of 5,000,000 bytes and a 5,000,000-byte
                    // file on disk, the info is emitted as it is and no transfer starts. A total
                    // of 0 or -1 never takes this path.
                    if (isRange && info.getTotal() > 0 && info.getProgress() >= info.getTotal()) {
                        // Already complete on disk.
                        return Observable.just(info);
                    }
                    return Observable.create(new DownloadSubscribe(info));
                })
                .doFinally(() -> {
                    downUrls.remove(url);
                    downCalls.remove(url);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        // The url is removed before the call is cancelled, so a call that saveCall stores later is
        // cancelled there too.
        downUrls.remove(url);
        Call call = downCalls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * File name from the url, total length from the server, progress from the file on disk when
     * resuming.
     */
    private DownloadInfo createDownInfo(String url, String customDirectory, boolean isRange) throws IOException {
        DownloadInfo info = new DownloadInfo(url);
        info.isRange = isRange;
        info.setCustomDirectory(customDirectory);
        // A url ending in /files/app.apk?t=1 gives app.apk. A url ending in / gives an empty name,
        // which falls back to download.apk.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        info.setFileName(name.isEmpty() ? "download.apk" : name);
        info.setTotal(getContentLength(url));
        if (isRange) {
            File file = new File(IoUtils.getTargetPath(info), info.getFileName());
            info.setProgress(file.exists() ? file.length() : 0);
        }
        return info;
    }

    private long getContentLength(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = mClient.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                // contentLength is -1 when the server sends no length. An unsuccessful response or
                // an absent body gives 0.
                return response.body().contentLength();
            }
        }
        return 0;
    }
}
