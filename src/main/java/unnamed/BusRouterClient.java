/*
 * Client side of a bus request router: it finds a service's bus address by url, sends requests
 * there and routes replies to callbacks. enqueue runs on an executor and resolves "BRouter" and
 * then the target url through resolveRouter. resolveRouter queries "RouterRecv" and blocks until
 * the "RouterSend" listener caches a RouterInfo and wakes the Waiter. The first request to a
 * target subscribes a reply listener on a generated source address. The two dispatch methods then
 * find pending requests by the reply's source address.
 */
package unnamed;

import android.os.Process;

import com.galmelix.iot.iapp.bcs.adapter.BusMessage;
import com.galmelix.iot.iapp.bcs.api.Response;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.bcs.executor.IExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BusRouterClient {
    /**
     * Resolved routes keyed by url, shared by every instance. All access synchronizes on this map,
     * and getRouteCache returns the same object, so the listener and resolveRouter share one lock.
     */
    public static HashMap<String, RouterInfo> routeCache = new HashMap<String, RouterInfo>();

    /**
     * Source address of route queries; static, so each new instance overwrites the value all
     * instances use.
     */
    public static String clientAddress;
    public IExecutor executor = ExecutorFactory.produce(101);
    /**
     * Pending one-shot requests keyed by the target service's bus address; replies are looked up
     * by their sourceAddr, so they must carry that address.
     */
    public HashMap<String, List<PendingRequest>> onceCallbacks = new HashMap<String, List<PendingRequest>>();
    /**
     * Pending continuous requests keyed by target address; entries leave only through unregister.
     */
    public HashMap<String, List<PendingRequest>> continuousCallbacks = new HashMap<String, List<PendingRequest>>();
    /**
     * Target address to the generated source address its replies arrive on; later requests to that
     * target reuse it.
     */
    public HashMap<String, String> requestIds = new HashMap<String, String>();
    public long startTime;
    public final int readTimeout;
    public Waiter waiter;
    public BusRouterClient(int serverPort, int writeTimeout, int readTimeout) {
        this.readTimeout=readTimeout;
        startTime = System.currentTimeMillis();
        clientAddress = LogBuilder.create("CLIENT_ROUTER_ADDR")
                .append(Process.myPid())
                .append("_").append(startTime).toString();
        waiter=new Waiter();
        // Route answers arrive on "RouterSend" and are cached by url for resolveRouter's loop.
        BusBridge.subscribe("RouterSend", new BusMessageListener() {
            @Override
            public void onBusMessage(BusMessage origin) {
                RouterInfo routerInfo=(RouterInfo)ProtocolMessageCodec.decode(104,origin);
                if(routerInfo!=null){
                    synchronized (getRouteCache()) {
                        getRouteCache().put(routerInfo.url,routerInfo);
                    }
                    LogBuilder.create("Receive router repeate bus info url=").append(routerInfo.url)
                    .append(",pid=").append(routerInfo.pid)
                    .append(",addr=").append(routerInfo.address)
                    .toString();
                }

                //通知等待者
                synchronized (getWaiter(BusRouterClient.this)){
                    // Runs even when decoding gave null; woken waiters recheck the cache and wait
                    // again for their remaining time if their url is still missing.
                    getWaiter(BusRouterClient.this).notifyAll();
                }
            }
        });

    }

    public static HashMap getRouteCache() {
        return routeCache;
    }

    public class Waiter{
        /**
         * The caller must hold this Waiter's monitor, as resolveRouter does, or wait throws
         * IllegalMonitorStateException; an interrupt is printed and swallowed.
         */
        public void await(int readTimeout){
            try {
                this.wait(readTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    public static class RouterInfo {
        public String address;
        public int pid;
        public String url;
    }

    /**
     * messageId is the send timestamp, which dispatchOnceResponse compares with the reply's
     * timestamp.
     */
    public class PendingRequest {
        public BusCall requester;
        public ResponseCallback callback;
        public long messageId;
    }

    /**
     * The work runs on the executor; if either route is not resolved within readTimeout it just
     * returns and callback is never called.
     */
    public void enqueue(final BusCall requester, final OutgoingRequest request, final ResponseCallback callback, final boolean continuous) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BusMessage message;

                LogBuilder.create("Begin to call enqueue continutious=").append(continuous).toString();
                //检查router是否可用
                RouterInfo routerBRouter = resolveRouter("BRouter");
                if(routerBRouter == null){
                    return;
                }
                RouterInfo routerInfo = resolveRouter(normalizeUrl(request.url));
                if (null == routerInfo) {
                    LogBuilder.create("Found service").append(request.url).append(" addr failed!!!!").toString();
                    return;
                }
                message = new BusMessage();
                message.pid = Process.myPid();
                message.requestId = request.requestId;
                message.needResponse = request.needResponse;
                message.targetAddr = routerInfo.address;
                // A non-empty payload travels as type 103 in the message's payload field; nulling
                // request.payload before the encode below keeps those bytes out of the encoded
                // content.
                if (null != request.payload && request.payload.length != 0) {
                    message.type = 103;
                    message.payload = request.payload;
                    request.payload=null;
                } else {
                    message.type = 100;
                }
                message.content = ProtocolMessageCodec.encode(201, request);
                message.setTimestamp(System.currentTimeMillis());
                message.action = 0;
                PendingRequest pendingRequest = new PendingRequest();
                pendingRequest.requester = requester;
                pendingRequest.callback = callback;
                // Two requests to one target in the same millisecond share this id, so one reply
                // with that timestamp completes both.
                pendingRequest.messageId = message.getTimestamp();

                if (continuous) {
                    message.enabled = true;
                    // The first request for a target creates the list, a source address from the
                    // url plus the current time, and one subscribed listener; later requests join
                    // the list and reuse that address.
                    List<PendingRequest> callbacks = continuousCallbacks.get(message.targetAddr);
                    if (null == callbacks) {
                        BusMessageListener continous = new BusMessageListener() {
                            @Override
                            public void onBusMessage(BusMessage origin) {
                                dispatchContinuousResponse(BusRouterClient.this, origin);
                            }
                        };
                        callbacks = new LinkedList<PendingRequest>();
                        callbacks.add(pendingRequest);
                        continuousCallbacks.put(message.targetAddr, callbacks);
                        message.sourceAddr = "CLIENT_REQUEST_CONTI_" + routerInfo.url + System.currentTimeMillis();
                        requestIds.put(message.targetAddr, message.sourceAddr);
                        BusBridge.subscribe(message.sourceAddr, continous);
                    } else {
                        synchronized (callbacks) {
                            callbacks.add(pendingRequest);
                        }
                        message.sourceAddr = requestIds.get(message.targetAddr);
                    }
                } else {
                    message.enabled = false;
                    // Same scheme as the continuous branch, with its own list and a "ONCE" source
                    // address.
                    List<PendingRequest> callbacks = onceCallbacks.get(message.targetAddr);
                    if (null == callbacks) {
                        BusMessageListener once = new BusMessageListener() {
                            @Override
                            public void onBusMessage(BusMessage origin) {
                                dispatchOnceResponse(BusRouterClient.this, origin);
                            }
                        };
                        callbacks = new LinkedList<PendingRequest>();
                        callbacks.add(pendingRequest);
                        onceCallbacks.put(message.targetAddr, callbacks);
                        message.sourceAddr = "CLIENT_REQUEST_ONCE_" + routerInfo.url + System.currentTimeMillis();
                        requestIds.put(message.targetAddr, message.sourceAddr);
                        BusBridge.subscribe(message.sourceAddr, once);
                    } else {
                        synchronized (callbacks) {
                            callbacks.add(pendingRequest);
                        }
                        message.sourceAddr = requestIds.get(message.targetAddr);
                    }
                }
                // The flag is true when the router recorded the target in this same process.
                BusBridge.send(message.pid == routerInfo.pid, message);
            }
        });
    }

    /**
     * Runs on the calling thread, so it can block up to readTimeout in resolveRouter. After
     * sending action 1 it removes call's pending requests from every list; lists and subscriptions
     * stay, so the target's source address is still reused.
     */
    public void unregister(BusCall call, OutgoingRequest outgoingRequest, String requestId) {
        BusMessage message;
        RouterInfo routerInfo = resolveRouter(stripQuery(outgoingRequest.url));
        if (null == routerInfo) {
            LogBuilder.create("Found service").append(outgoingRequest.url).append(" addr failed!!!!").toString();
            return;
        }
        message = new BusMessage();
        message.requestId = requestId;
        message.pid = Process.myPid();
        message.targetAddr = routerInfo.address;
        message.type = 100;
        message.content = ProtocolMessageCodec.encode(201, outgoingRequest);
        message.setTimestamp(System.currentTimeMillis());
        message.action = 1;
        BusBridge.send(message.pid == routerInfo.pid, message);

        //cleanup subscribers
        Iterator<String> it = requestIds.keySet().iterator();

        while (it.hasNext()) {
            String addr = it.next();
            List<PendingRequest> once = onceCallbacks.get(addr);
            if (null != once) {
                removeListener(call, once);
            }
            List<PendingRequest> conti = continuousCallbacks.get(addr);
            if (null != conti) {
                removeListener(call, conti);
            }
        }
    }

    public static void removeListener(BusCall call, List<PendingRequest> once) {
        Iterator<PendingRequest> iterator = once.iterator();
        while (iterator.hasNext()) {
            // Identity comparison: only the same BusCall instance is removed.
            if (iterator.next().requester == call) {
                iterator.remove();
            }
        }
    }

    /**
     * Cuts at the first '?': "svc/path?id=7&x=1" gives "svc/path"; a url without '?' is returned
     * unchanged, null gives null.
     */
    public static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf("?");
        return -1 != index ? url.substring(0, index) : url;
    }

    public static String normalizeUrl(String url) {
        return stripQuery(url);
    }

    public static HashMap getContinuousCallbacks(BusRouterClient busRouterClient) {
        return busRouterClient.continuousCallbacks;
    }

    public static HashMap getRequestIds(BusRouterClient busRouterClient) {
        return busRouterClient.requestIds;
    }

    public static HashMap getOnceCallbacks(BusRouterClient busRouterClient) {
        return busRouterClient.onceCallbacks;
    }
    public static Waiter getWaiter(BusRouterClient busRouterClient) {
        return busRouterClient.waiter;
    }


    /**
     * Each pending request whose messageId equals the reply's timestamp gets the decoded Response
     * and is removed, even if onResponse threw IOException. Callbacks run while the list is
     * locked, so an enqueue to that target waits for them.
     */
    public static void dispatchOnceResponse(BusRouterClient busRouterClient, BusMessage busMessage) {
        List<PendingRequest> callbacks = busRouterClient.onceCallbacks.get(busMessage.sourceAddr);
        if (null == callbacks) {
            return;
        }

        Response response = (Response) ProtocolMessageCodec.decode(202, busMessage);

        synchronized (callbacks) {
            Iterator<PendingRequest> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                PendingRequest callback = iterator.next();
                if (callback.messageId != busMessage.getTimestamp()) {
                    continue;
                }
                try {
                    callback.callback.onResponse(callback.requester, response);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                //Remove callback when done!
                iterator.remove();
            }
        }

    }

    /**
     * Every pending request for this source gets each reply, with no timestamp check and no
     * removal.
     */
    public static void dispatchContinuousResponse(BusRouterClient busRouterClient, BusMessage busMessage) {
        List<PendingRequest> callbacks = busRouterClient.continuousCallbacks.get(busMessage.sourceAddr);

        if (null == callbacks) {
            return;
        }

        Response response = (Response) ProtocolMessageCodec.decode(202, busMessage);

        List<PendingRequest> snapshot;
        // Copying lets callbacks run outside the lock, so they can add to this list without
        // blocking on it.
        synchronized (callbacks) {
            snapshot = new ArrayList<PendingRequest>(callbacks);
        }
        for (PendingRequest callback : snapshot) {
            try {
                callback.callback.onResponse(callback.requester, response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached route, or asks the router and blocks up to readTimeout for its answer;
     * null for a null addr or on timeout.
     */
    private RouterInfo resolveRouter(String addr) {

        if (null == addr) {
            return null;
        }

        RouterInfo routerInfo;
        synchronized (routeCache) {
            routerInfo = routeCache.get(addr);
        }

        if (null != routerInfo) {
            return routerInfo;
        }

        // With no "BRouter" entry it is unknown whether the router shares this process, so the
        // query below goes out with both flag values.
        synchronized (routeCache) {
            routerInfo = routeCache.get("BRouter");
        }

        BusMessage message = new BusMessage();
        message.pid = Process.myPid();
        message.sourceAddr = clientAddress;
        message.targetAddr = "RouterRecv";
        message.type = 100;
        message.content = ProtocolMessageCodec.encode(103, addr);
        message.setTimestamp(System.currentTimeMillis());

        String sendInfo = "Send sourceAddr = " + message.sourceAddr + ",target addr=" + message.targetAddr + "query url=" + addr;
        if (null != routerInfo) {
            LogBuilder.create("source pid=").append(message.pid).append(",targetPid=").append(routerInfo.pid).toString();
            BusBridge.send(message.pid == routerInfo.pid, message);
        } else {
            BusBridge.send(true, message);
            BusBridge.send(false, message);
        }
        // Example: readTimeout 3000 at time 1000 gives a deadline of 4000; an answer for another
        // url at 1500 wakes the loop, addr is still missing, and it waits the remaining 2500.
        long maxReadTime=System.currentTimeMillis()+readTimeout;
        String waitInfo = "Begin to wait " + addr + "  bus addr response !!!readTimeout=" + readTimeout;
        while (System.currentTimeMillis()<maxReadTime) {
            // Checking and waiting under the waiter's monitor keeps a notifyAll from slipping in
            // between, since the listener needs this monitor and wait is the only place it is
            // released.
            synchronized (waiter){
                RouterInfo info;
                synchronized (routeCache) {
                    info=routeCache.get(addr);
                }
                if(info!=null){
                    String gotInfo = "Got " + addr + "  bus addr =" + info.address;
                    return info;
                }
                // Breaking on a non-positive value keeps wait(0), which blocks without limit, from
                // being reached; remaining is at most readTimeout, so the int cast holds.
                long remaining = maxReadTime-System.currentTimeMillis();
                if (remaining <= 0) {
                    break;
                }
                try {
                    waiter.await((int)remaining);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        String failInfo = "Wait " + addr + "  bus addr failed !!!";
        return null;
    }


}
