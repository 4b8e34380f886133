/*
 * Base for a bus-connected service: onCreate registers a listener at the service's bus address,
 * onStart announces the service to the router address, and onStop reverses both. Each incoming
 * message is decoded, then either cancels a continuous subscription or is recorded and handed to
 * the executor. There the subclass's serve builds a Response that is sent back to the message's
 * source. Continuous subscriptions live in mContinuousMessage, keyed by the decoded message id,
 * and the sendContinuous methods push later Responses to them. onCreate must run first, since it
 * sets busAddr, routerPid and mExecutor.
 */
package com.galmelix.iot.iapp.bcs.api;

import static android.os.Process.myPid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmelix.iot.iapp.bcs.adapter.BusMessage;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.bcs.executor.IExecutor;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BusBridge;
import unnamed.BusMessageListener;
import unnamed.BusRouterClient;
import unnamed.LogBuilder;
import unnamed.MessageData;
import unnamed.ProtocolMessageCodec;
import unnamed.ServerMessage;
import unnamed.ServiceReturnEvent;

public abstract class BComponentBaseService {

    public static final String TAG = "BComponentBaseService";
    public static final String ROUTER_BUS_ADDR = "RouterRecv";
    public static final String SERVICE_RETURN_MESSAGE="service_return_message";

    /**
     * Makes a second onCreate return early, and makes onStop do nothing before onCreate.
     */
    public boolean isStarted = false;
    public String busAddr;
    public String mBusAddress = "";
    public String mServiceUrl = "";
    public int routerPid;
    public IExecutor mExecutor;

    /**
     * Maps a decoded message id to the stored requests of continuous clients; saveMessage and
     * removeMessage write it from the listener.
     */
    public volatile HashMap<String, List<BusMessage>> mContinuousMessage = new HashMap<>();

    public BusMessageListener myListener = new BusMessageListener() {
        @Override
        public void onBusMessage(final BusMessage busMessage) {
            LogBuilder.create("Server recv msg =").append(busMessage.content).toString();
            // Decoding with 201 yields a ServerMessage; a null result drops the message with no
            // reply.
            final ServerMessage serverMessage = (ServerMessage) ProtocolMessageCodec.decode(201, busMessage);
            if (serverMessage == null) {
                return;
            }
            if (busMessage.action == 1) { // 走的是取消连续监听
                // With an id present, removeMessage drops a single request when requestId is set,
                // or the whole id entry when it is empty.
                if (!TextUtils.isEmpty(serverMessage.getId())) {
                    removeMessage(serverMessage.getId(), busMessage.requestId);
                }
                return;
            }
            // Saved before serve runs, so a continuous client can already receive pushes while its
            // first request is still being served.
            saveMessage(busMessage, serverMessage);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Response response = serve(serverMessage, busMessage.requestId, busMessage.payload);
                    // Only the exact string "true" asks for a reply; with null, empty or any other
                    // value serve still runs but nothing is sent back.
                    if (!TextUtils.isEmpty(busMessage.needResponse) && busMessage.needResponse.equals("true")) {
                        sendMessage(response, busMessage, 100);
                    }

                }
            });
        }
    };

    /**
     * 向总线注册自己的信息
     */
    private void onLine() {
        BusRouterClient.RouterInfo routerInfo;
        BusMessage busMessage = new BusMessage();
        busMessage.pid = myPid();
        busMessage.sourceAddr = busAddr;
        busMessage.targetAddr = ROUTER_BUS_ADDR;
        busMessage.type = 100;
        routerInfo = new BusRouterClient.RouterInfo();
        routerInfo.pid = myPid();
        routerInfo.url = getServiceUrl();
        routerInfo.address = getServiceBusAddr();
        // Code 101 is the one the router's listener in BComponentServiceManager handles by adding
        // this info to its online table.
        busMessage.content = ProtocolMessageCodec.encode(101, routerInfo);
        busMessage.setTimestamp(System.currentTimeMillis());
        // The flag is whether this process is the router's process, compared against the routerPid
        // given to onCreate.
        BusBridge.send(myPid() == routerPid, busMessage);

    }

    /**
     * 取消向总线注册自己的信息
     */
    public void offLine() {
        BusRouterClient.RouterInfo routerInfo;
        BusMessage busMessage = new BusMessage();
        busMessage.pid = myPid();
        busMessage.sourceAddr = busAddr;
        busMessage.targetAddr = ROUTER_BUS_ADDR;
        busMessage.type = 100;
        routerInfo = new BusRouterClient.RouterInfo();
        routerInfo.pid = myPid();
        routerInfo.url = getServiceUrl();
        routerInfo.address = getServiceBusAddr();
        // Code 102 is the one the router's listener handles by removing the entry under this url.
        busMessage.content = ProtocolMessageCodec.encode(102, routerInfo);
        busMessage.setTimestamp(System.currentTimeMillis());
        BusBridge.send(myPid() == routerPid, busMessage);
    }

    public void onCreate(String group, String token, int routerPid) {
        String msg = "onCreate group=" + group + ",token=" + token + ",routerPid=" + routerPid;
        if (isStarted) {
            return;
        }
        busAddr = getServiceBusAddr();
        this.routerPid = routerPid;
        mExecutor = ExecutorFactory.produce(102);
        // The listener is registered before isStarted is set, and a second onCreate returns before
        // reaching here, so registration happens once.
        BusBridge.register(busAddr, myListener);
        isStarted = true;
    }

    /**
     * 上线服务，并广播服务已启动
     */
    public void onStart(){
        onLine();
        onServiceStart();
        BRouterMessageBus.get(SERVICE_RETURN_MESSAGE).broadcast(new ServiceReturnEvent(getServiceUrl(),true));
    }

    /**
     * 停止监听总线，广播服务已停止，下线服务并释放资源
     */
    public final void onStop() {
        if (!isStarted) {
            return;
        }
        // Unregistering first stops new requests from reaching serve while the service goes
        // offline and clear runs.
        BusBridge.unregister(busAddr);
        BRouterMessageBus.get(SERVICE_RETURN_MESSAGE).broadcast(new ServiceReturnEvent(getServiceUrl(),false));
        offLine();
        onServiceStop();
        clear();
    }

    public String getServiceBusAddr() {
        return mBusAddress;
    }


    public void setBusAddress(@NonNull String busAddress) {
        mBusAddress = busAddress;
    }


    public String getServiceUrl() {
        return mServiceUrl;
    }


    public void setServiceUrl(@NonNull String url) {
        mServiceUrl = url;
    }

    public abstract Response serve(MessageData messageData, String callerTag, byte[] extra);

    public abstract void onServiceStart();

    public abstract void onServiceStop();

    public abstract void clear();

    public boolean isTargetApiContinuousEnable(@NonNull String targetApiName) {
        // True for any id that was saved and not removed whole, even if per-request removals left
        // its list empty.
        return mContinuousMessage.containsKey(targetApiName);
    }

    private void saveMessage(BusMessage busMessage, ServerMessage serverMessage) {
        // Only sources whose address starts with CLIENT_REQUEST_CONTI_ are kept; other requests
        // are served once and not stored.
        if (busMessage != null && !TextUtils.isEmpty(busMessage.sourceAddr) && busMessage.sourceAddr.startsWith("CLIENT_REQUEST_CONTI_")) {
            List<BusMessage> list = mContinuousMessage.get(serverMessage.getId());
            if (list == null) {
                list = new ArrayList<BusMessage>();
            }
            // No duplicate check is made: the same request arriving twice is stored twice and
            // receives each later push twice.
            list.add(busMessage);
            mContinuousMessage.put(serverMessage.getId(), list);
        }
    }

    private void removeMessage(String messageId, String uuid) {
        // E.g. id "a" holding requests r1 and r2: uuid r1 leaves [r2] under "a", while an empty
        // uuid deletes "a" entirely.
        if (!TextUtils.isEmpty(uuid)) {
            List<BusMessage> list = mContinuousMessage.get(messageId);
            if (list == null || list.size() == 0) {
                return;
            }
            BusMessage target = null;
            for (BusMessage message : list) {
                if (message == null) {
                    continue;
                }
                if (uuid.equals(message.requestId)) {
                    target = message;
                    break;
                }
            }
            if (target != null) {
                // Only the first request with a matching requestId is removed.
                list.remove(target);
                mContinuousMessage.put(messageId, list);
            }
        } else {
            mContinuousMessage.remove(messageId);
        }
    }

    @SuppressWarnings("unused")
    public void sendContinuousMessage(Response response, String targetApiPath, String callerTag, boolean hasBundle) {
        if (!mContinuousMessage.containsKey(targetApiPath)) {
            return;
        }
        if (TextUtils.isEmpty(callerTag)) {
            return;
        }
        List<BusMessage> list = mContinuousMessage.get(targetApiPath);
        if (list == null) {
            return;
        }
        for (BusMessage message : list) {
            if (message == null) {
                continue;
            }
            if (callerTag.equals(message.requestId)) {
                // hasBundle chooses type 103, which serializes both the content and the Response's
                // extra bytes; type 100 carries the content alone.
                sendMessage(response, message, hasBundle ? 103 : 100);
            }
        }
    }

    /**
     * Pushes the same response to every stored request for targetApiPath, skipping nulls; unlike
     * sendContinuousMessage, no callerTag filter applies.
     */
    public void sendContinuousMessageForAll(@NonNull Response response, String targetApiPath, boolean hasBundle) {
        if (!mContinuousMessage.containsKey(targetApiPath)) {
            return;
        }
        List<BusMessage> list = mContinuousMessage.get(targetApiPath);
        if (list == null) {
            return;
        }
        for (BusMessage message : list) {
            if (message == null) {
                continue;
            }
            sendMessage(response, message, hasBundle ? 103 : 100);
        }
    }

    private void sendMessage(Response response, BusMessage payloadMessage, int type) {
        Response result = response;
        if (result == null) {
            // A null response becomes a 500 reply, so the requester still gets an answer.
            result = new Response.Builder().code(500).message("Server internal error!").body("").build();
        }
        BusMessage busMessage = new BusMessage();
        busMessage.type = type;
        busMessage.content = ProtocolMessageCodec.encode(202, result);
        busMessage.pid = myPid();
        busMessage.sourceAddr = getServiceBusAddr();
        // Only a type of 101 or 103 writes the payload to the parcel, so with type 100 these bytes
        // are not sent.
        busMessage.payload = result.extra;

        // The reply reuses the request's timestamp and is addressed to the request's source
        // address.
        busMessage.setTimestamp(payloadMessage.getTimestamp());
        busMessage.targetAddr = payloadMessage.sourceAddr;

        LogBuilder.create("Send to ").append(busMessage.targetAddr).append(" response :").append(busMessage.content).toString();
        // busMessage.pid is this process's id, so the flag is true when the requester runs in this
        // process.
        BusBridge.send(busMessage.pid == payloadMessage.pid, busMessage);
    }
}
