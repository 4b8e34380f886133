/*
 * Routes calls to component services over a message bus, holding calls for services that have not
 * yet been seen online. sendMessage registers the provider, builds an OutgoingRequest from the
 * message and wraps it in a ServiceCall; the call is delivered at once if its action is in
 * activeIds, or queued in pendingCallbacks under that action. returnObserver, subscribed in the
 * constructor, marks a service online and flushes its queue, or forgets it when it goes offline.
 * Responses go to MessageDispatcher, and keep-alive calls are also indexed by message id so that
 * cancelRequest can stop them. clear empties all state and removes the observer.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.galmelix.iot.iapp.bcs.api.BComponentServiceManager;
import com.galmelix.iot.iapp.bcs.api.Response;
import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.api.BMessage;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceRouter {
    public Observer<ServiceReturnEvent> returnObserver = new Observer<ServiceReturnEvent>() {
        @Override
        public void onChanged(ServiceReturnEvent event) {
            // The event's service name is matched against the action strings used as keys in
            // activeIds and pendingCallbacks, so the two must be spelled the same.
            String target = event.serviceName;
            if (TextUtils.isEmpty(target)) {
                return;
            }
            if (event.online) {
                //服务可发现，投递为其缓存的待发送调用
                if (!getActiveIds(ServiceRouter.this).contains(target)) {
                    getActiveIds(ServiceRouter.this).add(target);
                }
                if (getPendingCallbacks(ServiceRouter.this).containsKey(target)) {
                    // remove fetches and drops the queue in one step, so each queued call is
                    // delivered once, even if the service reports online again.
                    List<PendingCall> pendings = getPendingCallbacks(ServiceRouter.this).remove(target);
                    if (pendings != null) {
                        for (PendingCall item : pendings) {
                            if (item != null) {
                                deliverResponse(ServiceRouter.this, item);
                            }
                        }
                    }
                }
            } else {
                //服务不能使用，删除缓存信息，等待重新上线
                getActiveIds(ServiceRouter.this).remove(target);
                // Calls still waiting for this service are dropped without any response; later
                // sends for it queue afresh.
                getPendingCallbacks(ServiceRouter.this).remove(target);
            }
        }
    };
    //服务未能发现，需要缓存回调数据
    public Map<String, List<PendingCall>> pendingCallbacks = new HashMap<>();
    //找到的服务Id
    public List<String> activeIds = new ArrayList<>();
    //消息Id索引通信器
    public Map<String, BusCall> calls = new HashMap<>();
    //保存消息数据
    public Map<String, BMessage> messages = new HashMap<>();

    /**
     * 探测服务是否上线
     */
    public ServiceRouter() {
        // observeForever is not tied to any lifecycle, so the observer stays registered, and keeps
        // this router reachable, until clear removes it.
        BRouterMessageBus.get("service_return_message", ServiceReturnEvent.class)
                .observeForever(returnObserver);
    }

    /**
     * Static accessors that take the router explicitly; returnObserver reaches the router's state
     * through them.
     */
    public static List<String> getActiveIds(ServiceRouter router) {
        return router.activeIds;
    }

    public static Map<String, List<PendingCall>> getPendingCallbacks(ServiceRouter router) {
        return router.pendingCallbacks;
    }

    public static void deliverResponse(ServiceRouter router, PendingCall call) {
        router.deliverResponse(call);
    }

    /**
     * Static, so the prefix set by init is shared by every router; before init runs it is empty
     * and provider names lack the package part.
     */
    public static String routerPrefix = "";

    public void init(Context context) {
        // Example: package com.example gives com.example.registerlibrary.BRouter, so route class
        // Foo maps to provider com.example.registerlibrary.BRouterFooProvider.
        routerPrefix = context.getPackageName() + ".registerlibrary.BRouter";
    }

    /**
     * 绑定Provider
     */
    public void bindProvider(final String compName, final String action) {
        // Resolves the provider name the same way registerProvider does, then stops listening for
        // it.
        Class clz = IappComponentManager.getRouteClass(compName, action);
        // An unknown component or action returns without any effect.
        if (clz == null) {
            String errInfo = "You forget register your target action with annotation @Page or @Service or @Custom ! Maybe you write the wrong component name (";
            errInfo += (compName + ") or action name (" + action + ")");
            errInfo += ", please check it";
            return;
        }
        String className = clz.getSimpleName();
        className = routerPrefix + className + "Provider";
        Application application = AppContextProvider.getApplication();
        BComponentServiceManager.getInstance(application).stopListening(className, action);
    }

    /**
     * 请求服务
     */
    public void registerProvider(final String compName, final String action) {
        Class clz = IappComponentManager.getRouteClass(compName, action);
        if (clz == null) {
            String errInfo = "You forget register your target action with annotation @Page or @Service or @Custom ! Maybe you write the wrong component name (";
            errInfo += (compName + ") or action name (" + action + ")");
            errInfo += ", please check it";
            return;
        }
        String className = clz.getSimpleName();
        className = routerPrefix + className + "Provider";
        Application application = AppContextProvider.getApplication();
        BComponentServiceManager manager = BComponentServiceManager.getInstance(application);
        // A new ServiceObserver wrapping this router is bound on every call, including repeated
        // sends to the same action.
        manager.bindMessageBus(new ServiceObserver(this));
        //尚未查询到该服务
        if (manager.queryServiceKey(className, action) == null) {
            manager.announceService();
            manager.startListening(className, action);
        }
    }

    public void clear() {
        pendingCallbacks.clear();
        activeIds.clear();
        calls.clear();
        messages.clear();
        BRouterMessageBus.get("service_return_message", ServiceReturnEvent.class)
                .removeObserver(returnObserver);
    }

    /**
     * 取消某个子服务调用事件
     */
    public boolean cancelRequest(String messageId) {
        // Only keep-alive messages are indexed in calls, so any other message id returns false and
        // nothing is cancelled.
        BusCall target = calls.get(messageId);
        if (target != null) {
            calls.remove(messageId);
            //当消息被取消，则丢失对象持有
            BMessage current = messages.remove(messageId);
            if (current != null) {
                // The removed message is passed to processMessage before the call itself is
                // cancelled.
                AppContextProvider.processMessage(current);
            }
            ((ServiceCall) target).cancel(messageId);
            return true;
        }
        return false;
    }

    public void sendMessage(BMessage message, final String compName, final String action) {
        final String messageId = message.mMessageId;
        // Provider registration runs on every send, before the request is built.
        registerProvider(compName, action);
        /**
         * keepAlive为false时始终握手，否则由dontHandShake决定
         */
        boolean needHandShake = message.keepAlive ? !message.dontHandShake : true;
        // Only the connect timeout comes from the message; read and write keep the builder
        // defaults of 3000.
        RequestConfig config = new RequestConfig.Builder().connectTimeout(message.mTimeOut).build();
        // The params map is cast to HashMap, so mParams must be a HashMap or this throws
        // ClassCastException.
        OutgoingRequestBody body = OutgoingRequestBody.createFormBody("application/x-www-form-urlencoded", (HashMap) message.mParams);
        OutgoingRequest.RequestBuilder2 builder = new OutgoingRequest.RequestBuilder2()
                .setAction(message.mActionName)
                .setServiceApi(message.mServiceApi)
                .setMessageId(message.mMessageId)
                .setHandShake(needHandShake);
        // Global headers are added before the message's own headers.
        if (BCenter.getGlobalHeaders().size() != 0) {
            Set<Map.Entry<String, String>> entries = BCenter.getGlobalHeaders().entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (message.mHeaders.size() != 0) {
            Set<Map.Entry<String, String>> entries = message.mHeaders.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Extra data is attached only when it is non-empty, and the message's field is cleared
        // either way, so the message no longer holds it after sending.
        if (message.extra != null && message.extra.length != 0) {
            builder.setExtra(message.extra);
        }
        message.extra = null;
        OutgoingRequest outgoingRequest = new OutgoingRequest(builder.setBody(body));
        BusCall call = new ServiceCall(config, outgoingRequest);
        // Only keep-alive calls are indexed by message id, which is what makes them cancellable.
        if (message.keepAlive) {
            calls.put(message.mMessageId, call);
            messages.put(message.mMessageId, message);
        }
        // Example: a send for action X before any online event for X is queued under X and
        // delivered when that event arrives; once X is online, sends are delivered at once.
        if (activeIds.contains(action)) {
            PendingCall item = new PendingCall(call, message.mMessageId, compName, action, message.keepAlive, message.dontHandShake);
            deliverResponse(item);
        } else {
            List<PendingCall> items = pendingCallbacks.get(action);
            if (items == null) {
                // The list is created for the first queued call of an action; the put below then
                // stores it.
                items = new ArrayList<>();
            }
            items.add(new PendingCall(call, message.mMessageId, compName, action, message.keepAlive, message.dontHandShake));
            pendingCallbacks.put(action, items);
        }
    }

    /**
     * 待投递的服务调用
     */
    public static class PendingCall {
        /**
         * Holds what is needed to deliver one call later and to route its response back to
         * MessageDispatcher.
         */
        public BusCall call;
        public String messageId;
        public String component;
        public String action;
        public boolean keepAlive;

        public PendingCall(BusCall call, String messageId, String compName, String action,
                           boolean keepAlive, boolean dontHandShake) {
            this.call = call;
            this.component = compName;
            this.messageId = messageId;
            this.action = action;
            this.keepAlive = keepAlive;
        }
    }

    private void deliverResponse(@NonNull final PendingCall call) {
        // Keep-alive calls go through subscribe and report with the flag true; all other calls go
        // through execute and report false.
        if (call.keepAlive) {
            ((ServiceCall) call.call).subscribe(new ResponseCallback() {
                @Override
                public void onResponse(BusCall source, Response response) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("response code=").append(response.code())
                            .append(",msg=").append(response.message())
                            .append(",body=").append(response.body()).toString();
                    // The response is passed on with the call's message id, component and action
                    // so that listeners can match it to the request.
                    MessageDispatcher.getInstance().notifySuccess(call.messageId, call.component, call.action, response, true);
                }
            });
        } else {
            ((ServiceCall) call.call).execute(new ResponseCallback() {
                @Override
                public void onResponse(final BusCall source, final Response response) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("response code=").append(response.code())
                            .append(",msg=").append(response.message())
                            .append(",body=").append(response.body()).toString();
                    MessageDispatcher.getInstance().notifySuccess(call.messageId, call.component, call.action, response, false);

                }
            });
        }
    }

}
