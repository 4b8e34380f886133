/*
 * Routes BMessage requests to the page or service registered for their component and action, and
 * delivers the results back to the caller. dispatchMessage gives each message a unique millisecond
 * id, caches it in AppContextProvider and looks up the target class. Services go to the
 * ServiceRouter; Activity and Fragment pages go to their page handlers. Results come back through
 * notifySuccess, notifyErrorDetail or the router_return_message bus, and each of these finds the
 * cached message by id. It then either wakes a waiting sync caller's latch or posts the callback
 * to the main thread, and drops the cached message. init must run first so the bus observer and
 * router are live; release detaches them and empties the cached service instances.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.bcs.api.Response;
import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BMessage;
import com.galmelix.iot.iapp.br.api.BRMessage;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.br.utils.SafeHelper;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageDispatcher {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed dispatcher.
     */
    public static volatile MessageDispatcher instance;

    /**
     * Last id handed out by nextMessageTime; being static, it is shared by every dispatcher in the
     * process.
     */
    private static final AtomicLong lastMessageTime = new AtomicLong();

    /**
     * Returns the current time in milliseconds, or one more than the last returned value when the
     * clock has not moved past it. For example, last = 1000 and now = 1000 gives 1001, while now =
     * 1005 gives 1005. The compare-and-set loop retries if another thread changed the value in
     * between, so results strictly increase across threads even if the clock steps back.
     */
    private static long nextMessageTime() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastMessageTime.get();
            long next = Math.max(now, last + 1);
            if (lastMessageTime.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public MessageDispatcher() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String s = "\u6536\u5230\u5e7f\u64ad:" + intent;
            }
        };
        new Observer<BMessage>() {
            @Override
            public void onChanged(BMessage message) {
                dispatchMessage(message);
            }
        };
        // Field initializers run before this body, so mainHandler and routerObserver already exist
        // here; serviceDispatcher is set at construction so init can call it without a null check.
        serviceDispatcher = new ServiceRouter();
    }

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whichever thread
     * reported the result.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ServiceRouter serviceDispatcher;
    public final Object lock = new Object();

    /**
     * Only acts on messages still cached under callId; results for messages already removed are
     * dropped. A fromPid of -1 accepts the result from any process; any other value must match
     * this process id. The params string is turned into a map before the callback is notified.
     */
    public Observer<BRMessage> routerObserver = new Observer<BRMessage>() {
        @Override
        public void onChanged(BRMessage messageContainer) {
            String content = "On changed : " + messageContainer;
            BMessage message = AppContextProvider.getMessage(messageContainer.callId);
            if (message != null) {
                int pid = Process.myPid();
                if (messageContainer.fromPid == -1 || pid == messageContainer.fromPid) {
                    LogBuilder.create("current pid = ").append(Process.myPid()).append(", map pid = ").append(messageContainer.fromPid).toString();
                    MessageDispatcher.this.notifyCallback(message, doConvertReturnMessage(messageContainer.params));
                }
            }
        }
    };

    /**
     * 将一个Json String转换成Map对象
     */

    private Map<String, Object> doConvertReturnMessage(String message) {
        // Copies only top-level keys, so nested objects and arrays stay JSONObject or JSONArray
        // values. Null, empty or unparsable input yields an empty map, never null, and a key that
        // fails to read is skipped.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(message)) {
            JSONObject jsonObj = null;
            Iterator<String> it = null;
            try {
                jsonObj = new JSONObject(message);
                it = jsonObj.keys();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (jsonObj != null && it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        map.put(key, jsonObj.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a dispatcher.
     */
    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public void putData(@NonNull String componentName, @NonNull String content) {
        // Forwards the content to the router's bindProvider; it does nothing if no router is
        // present.
        if (serviceDispatcher != null) {
            serviceDispatcher.bindProvider(componentName, content);
        }
    }

    public void init(Application app) {
        // The context provider is set up before anything else so that later cache and lookup calls
        // have the application.
        AppContextProvider.init(app);
        RouterInitializer.getInstance().release();

        // observeForever is not tied to any lifecycle, so the observer stays registered until
        // release removes it.
        BRouterMessageBus.get("router_return_message", BRMessage.class).observeForever(routerObserver);
        serviceDispatcher.init(app);
    }

    public void release() {
        BRouterMessageBus.get("router_return_message", BRMessage.class).removeObserver(routerObserver);
        if (serviceDispatcher != null) {
            serviceDispatcher.clear();
        }
        // Synchronized on the map itself, the same monitor callSync uses, so clearing cannot race
        // with a lookup or an insert.
        synchronized (routeInstances) {
            routeInstances.clear();
        }
    }

    /**
     * Distributes the Message to the target page
     * or service provider registered in the Router.
     *
     * @param startMessage the message to dispatch.
     * @return for a Service Message the Message Id, for a Page Message the result of navigating
     * to the Activity or Fragment, null if no target is registered.
     */
    public Object dispatchMessage(BMessage startMessage) {
        // The id doubles as the send time: the cost logs parse it back with Long.parseLong, so it
        // must stay a decimal millisecond count. A message dispatched in the same millisecond as
        // the previous one is moved to the next millisecond so ids stay distinct.
        startMessage.mMessageId = nextMessageTime() + "";

        //Cache for Message
        AppContextProvider.prepare(startMessage);
        // When lifecycle tracking is off, the context reference and auto-cancel targets are
        // cleared so the cached message keeps no Activity or Fragment alive.
        if (!startMessage.dontAttachLifeCycle) {
            ActivityTracker.track(startMessage);
        } else {
            if (startMessage.mContextReference != null) {
                startMessage.mContextReference = null;
            }
            if (startMessage.autoCancelOnActivityDestroy != null) {
                startMessage.autoCancelOnActivityDestroy = null;
            }
            if (startMessage.autoCancelOnFragmentDestroy != null) {
                startMessage.autoCancelOnFragmentDestroy = null;
            }
        }

        String componentName = startMessage.mComponentName;
        String actionName = startMessage.mActionName;
        Class<?> targetClass = IappComponentManager.getRouteClass(componentName, actionName);

        // The message is already cached by now, so notifyErrorDetail can find it and report the
        // missing registration to its callback or sync waiter before this returns null.
        if (targetClass == null) {
            notifyErrorDetail(startMessage.mMessageId, componentName, actionName, "You forget register your target action with annotation @Page or @Service or @Custom !", startMessage.mActionType == ActionType.SERVICE);
            String content = "Warning: You might forget to register your component(" + componentName + ") or " + startMessage.mActionType + "(" + actionName + ") in your project";
            return null;
        }

        // A service returns its id so the caller can match later results to it or pass it to
        // isRegistered.
        if (startMessage.mActionType == ActionType.SERVICE) {
            serviceDispatcher.sendMessage(startMessage, componentName, actionName);
            return startMessage.mMessageId;
        } else if (startMessage.mActionType == ActionType.PAGE) {
            if (ClassUtils.isSubclass(targetClass, Activity.class)) {
                //PAGE Activity type
                return new ActivityPageHandler(startMessage).navigate();
            } else if (ClassUtils.isSubclass(targetClass, Fragment.class)
                || ClassUtils.isSubclass(targetClass, android.app.Fragment.class)
            ) {
                //PAGE Fragment type
                return new FragmentPageHandler(startMessage).navigate();
            } else {
                //Unsupported Page type
                notifyError(startMessage.mMessageId, componentName, actionName, "The called Class is not supported now");
                // An unsupported page class returns Boolean false, unlike the null returned when
                // no target is registered.
                return false;
            }
        } else {
            // Any action type other than SERVICE or PAGE gets a new DefaultHandler rather than a
            // navigation result.
            return new DefaultHandler();
        }
    }

    /**
     * Keyed by component name followed directly by action name. Only CustomBaseService targets are
     * stored, so each is created once and reused by later sync calls, while other classes are
     * built anew each time.
     */
    public final Map<String, Object> routeInstances = new HashMap<>();

    /**
     * Calls the target service synchronously and returns its result.
     *
     * @param startMessage the message to send.
     * @return the service result, or an empty string if the call was not made.
     */
    public String callSync(BMessage startMessage) {
        String r = "";
        if (startMessage != null) {
            // This path calls the service directly on the calling thread and nothing waits on a
            // latch, so the latch and callback are cleared to keep notifications from waking or
            // calling anyone.
            startMessage.latch = null;
            //callback should be cleaned for sync call
            startMessage.mCallback = null;

            String componentName = startMessage.mComponentName;
            String actionName = startMessage.mActionName;
            Class<?> targetClass = IappComponentManager.getRouteClass(componentName, actionName);
            if (targetClass == null) {
                String content = "Warning: You might forget to register your component(" + startMessage.mComponentName + ") or " + startMessage.mActionType + "(" + startMessage.mActionName + ") in your project";
                LogBuilder.create(content).toString();
                return r;
            }
            Object instance = null;
            try {
                synchronized (routeInstances) {
                    instance = routeInstances.get(startMessage.mComponentName + startMessage.mActionName);
                    if (instance == null) {
                        // Needs an accessible no-argument constructor; any failure to build the
                        // instance is caught below and yields an empty string.
                        instance = targetClass.newInstance();
                        if (instance instanceof CustomBaseService) {
                            routeInstances.put(startMessage.mComponentName + startMessage.mActionName, instance);
                        }
                    }
                }
                // A target that is not a CustomBaseService is never called, and the method falls
                // through to return an empty string.
                if (instance instanceof CustomBaseService) {
                    r = ((CustomBaseService) instance).dispatchTargetApiCall(startMessage.mActionName, startMessage.mServiceApi, startMessage.mMessageId,
                            startMessage.mHeaders, SafeHelper.changeParams(startMessage.mParams), startMessage.extra);
                    // The message id is read back as a millisecond timestamp to get the elapsed
                    // time.
                    long cost = System.currentTimeMillis() - Long.parseLong(startMessage.mMessageId);
                    String content = "BCenter sync call(ComponentName=" + startMessage.mComponentName + ",ActionName=" + startMessage.mActionName + ") successfully cost " + cost + "ms";
                    return r;
                }
            } catch (Exception e) {
                // Any exception from creating or calling the service ends in the empty-string
                // return below.
                e.getMessage();
            }
            return "";
        }

        if (startMessage != null) {
            //Prepare for message
            AppContextProvider.prepare(startMessage);

            if (startMessage.mActionType != ActionType.SERVICE) {
                //reset latch to null for sync call
                startMessage.latch = null;
                return "";
            } else {
                if (!startMessage.dontAttachLifeCycle &&
                    (startMessage.mContextReference != null && startMessage.mContextReference.get() != null)) {
                    if (startMessage.mContextReference.get() instanceof Activity) {
                        ActivityTracker.track(startMessage);
                    }
                }
                //callback should be cleaned for sync call
                startMessage.mCallback = null;
                serviceDispatcher.sendMessage(startMessage, startMessage.mComponentName, startMessage.mActionName);
                try {
                    //await until the signal is released when calling CountDownLatch#countDown
                    startMessage.latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    //release the latch
                    startMessage.latch = null;
                }

                // On success, notifySuccess stores syncResult before counting the latch down; the
                // error path counts down without setting it.
                return startMessage.syncResult;
            }
        }

        return "";
    }

    /**
     * 调用通知回调方法
     */

    private void notifyCallback(BMessage message, Map<String, Object> dataMap) {
        if (message != null) {
            // The id is parsed as the send time in milliseconds, so it must be a decimal id such
            // as dispatchMessage produces, or parseLong throws.
            long cost = System.currentTimeMillis() - Long.parseLong(message.mMessageId);
            String content = "BCenter async call(ComponentName=" + message.mComponentName + ",ActionName=" + message.mActionName + ") successfully cost " + cost + "ms";
            if (message.mCallback != null) {
                // A null map becomes an empty one, so the callback always gets a CenterResult.
                if (dataMap == null) {
                    dataMap = new HashMap<>();
                }
                // Captured in a final local so the posted Runnable can use it.
                Map<String, Object> copyOfResult = dataMap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        message.mCallback.onResult(new CenterResult(copyOfResult));
                    }
                });
            }

            // Removed right away, before the posted callback runs; the Runnable keeps its own
            // reference to the message.
            AppContextProvider.remove(message);
        }
    }

    /**
     * 接口提供方异步通知客户端调用
     *
     * @param messageId     客户端发送的ID
     * @param componentName 组件名
     * @param actionName    任务名
     * @param returnData    返回数据
     * @param keepMessage   是否在AppContextProvider里面保留该消息
     */

    public void notifySuccess(final String messageId, String componentName, String actionName, final Response returnData, final boolean keepMessage) {
        // messageId must be a decimal millisecond id, or parseLong throws before any caller is
        // notified.
        long cost = System.currentTimeMillis() - Long.parseLong(messageId);
        String content = "BCenter async call(ComponentName=" + componentName + ",ActionName=" + actionName + ") successfully cost " + cost + "ms";

        final BMessage message = AppContextProvider.getMessage(messageId);

        // A sync service call gets its result stored and its latch released at once on this
        // thread, and the message is removed at once.
        if (message != null && message.isSync && message.mActionType == ActionType.SERVICE) {

            message.syncResult = new CenterResult(returnData.body(), message.mServiceApi, null, true).getServiceResult();
            if (message.latch != null) {
                message.latch.countDown();
            }
            AppContextProvider.remove(message);
        } else {
            // If the message is not cached or has no callback, the result is dropped.
            if (message != null && message.mCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The handled flag is true only when handState is exactly the string
                        // "true".
                        message.mCallback.onResult(new CenterResult(returnData.body(), returnData.api(), returnData.extra(), "true".equals(returnData.handState())));
                        // With keepMessage set, the message stays cached so a later notifySuccess
                        // or notifyErrorDetail with the same id can still reach the callback.
                        if (!keepMessage) {
                            AppContextProvider.remove(message);
                        }
                    }
                });
            }
        }
    }

    public void notifyError(String messageId, String componentName, String actionName, String errorStr) {
        // Passes false as the service flag, so errors reported here are recorded as PAGE errors.
        notifyErrorDetail(messageId, componentName, actionName, errorStr, false);
    }

    public void notifyErrorDetail(final String messageId, final String componentName, final String actionName, final String errorStr, final boolean service) {
        long cost = System.currentTimeMillis() - Long.parseLong(messageId);
        String content = "BCenter async call(ComponentName=" + componentName + ",ActionName=" + actionName + ") failed cost " + cost + "ms";

        final BMessage message = AppContextProvider.getMessage(messageId);
        // The sync waiter is released without a result, so it returns whatever syncResult already
        // held.
        if (message != null && message.isSync && message.mActionType == ActionType.SERVICE) {
            String a = "Sync post call with Component(" + componentName + ")-ActionName(" + actionName + ") has error result : " + errorStr;
            if (message.latch != null) {
                message.latch.countDown();
            }
            AppContextProvider.remove(message);
        } else {
            if (message != null && message.mCallback != null) {
                // Recording and removal run inside the posted Runnable, after onError on the main
                // thread, not on the reporting thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        message.mCallback.onError(errorStr);
                        //是否为服务类
                        ActionType type = (service) ? ActionType.SERVICE : ActionType.PAGE;
                        AppContextProvider.recordError(componentName, actionName, type, errorStr);
                        AppContextProvider.remove(message);
                    }
                });
            }
        }
    }

    public void setListener(CustomDispatcher callback) {

    }

    public boolean isRegistered(String messageId) {
        // Returns false when no router exists; otherwise it returns whatever cancelRequest reports
        // for the id.
        return serviceDispatcher != null && serviceDispatcher.cancelRequest(messageId);
    }

    public void putMapping(@NonNull String componentName, @NonNull String packageName) {
        if (serviceDispatcher != null) {
            // Registers the component to package mapping with the router; it does nothing if no
            // router is present.
            serviceDispatcher.registerProvider(componentName, packageName);
        }
    }

 }
