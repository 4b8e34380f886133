/*
 * Serves proxy requests for one URL through a single ProxyCache that is built on first use and
 * shared by every client inside processRequest. A client count, changed only under this object's
 * lock, lets the last finishing client shut the cache down and clear it, so the next request
 * builds a fresh one. Cache progress reaches the registered listeners through a main-thread
 * handler that fans each update out to all of them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpProxyCacheServer {

    public final String url;
    public final CacheConfig config;
    public final FileCallback listener;

    public volatile ProxyCache proxyCache;
    /**
     * Copy-on-write, so listeners may be added or removed while the handler is iterating them on
     * the main thread.
     */
    public final List<FileCallback> listeners;
    public final AtomicInteger clientCount = new AtomicInteger(0);

    public HttpProxyCacheServer(String url, CacheConfig config) {
        this.listeners = new CopyOnWriteArrayList<>();
        this.url = Utils.checkNotNull(url);
        this.config = Utils.checkNotNull(config);
        this.listener = new CacheListenerHandler(url, listeners);
    }

    public void processRequest(HttpRequest request, Socket socket) throws BaseException, IOException {
        // Called before the try: if building the cache throws, the count was never raised and no
        // release runs, so increments and decrements stay paired.
        initProxyCache();
        try {
            proxyCache.processRequest(request, socket);
        } finally {
            releaseProxyCache();
        }
    }

    /**
     * Counts the client under the same lock that releaseProxyCache takes, so a finishing client
     * cannot shut the cache down between its creation and its use.
     */
    private synchronized void initProxyCache() throws BaseException {
        proxyCache = (proxyCache == null ? newProxyCache() : proxyCache);
        clientCount.incrementAndGet();
    }

    private synchronized void releaseProxyCache() {
        int clients = clientCount.decrementAndGet();
        // Example: two clients raise the count to 2; the first to finish leaves 1 and keeps the
        // cache, and the second reaches 0 and shuts it down.
        if (clients <= 0) {
            proxyCache.shutdown();
            proxyCache = null;
        }
    }

    public void registerListener(FileCallback cacheListener) {
        listeners.add(cacheListener);
    }

    public void unregisterListener(FileCallback cacheListener) {
        listeners.remove(cacheListener);
    }

    public void shutdown() {
        listeners.clear();
        if (proxyCache != null) {
            // The cache's listener is replaced with null before it is shut down, and the count is
            // reset so a later request starts again from zero.
            proxyCache.registerCacheListener((FileCallback) null);
            proxyCache.shutdown();
            proxyCache = null;
        }
        clientCount.set(0);
    }


    private ProxyCache newProxyCache() throws BaseException {
        HttpSource source = new HttpSource(url, config.sourceInfoStorage, config.headerInjector);
        FileCache cache = new FileCache(config.getCacheFile(url), config.diskUsage);
        ProxyCache cache1 = new ProxyCache(source, cache);
        cache1.registerCacheListener(listener);
        return cache1;
    }



    public static final class CacheListenerHandler extends Handler implements FileCallback {

        public final String url;
        public final List<FileCallback> listeners;

        public CacheListenerHandler(String url, List<FileCallback> listeners) {
            // Bound to the main Looper, so handleMessage, and with it every listener call, runs on
            // the main thread whatever thread reports progress.
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void onFileReady(File file, String url, int percentsAvailable) {
            // Only the file and the percentage travel in the message; the url argument is dropped
            // and handleMessage reports this handler's own url instead.
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = file;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            for (FileCallback cacheListener : listeners) {
                cacheListener.onFileReady((File) msg.obj, url, msg.arg1);
            }
        }
    }

    public int getClientCount() {
        return clientCount.get();
    }
}
