/*
 * Static entry point for building and sending component messages and for sending their results
 * back. init must run first: it sets isInit and sets up MessageDispatcher and ActivityTracker, and
 * obtainBuilder throws until then. A builder taken from BUILDER_POOL gets a fresh BMessage for the
 * component name, and its setters fill that message. build passes the builder to the pool's
 * recycle before checking the message and returning it. Results go back as BRMessage broadcasts on
 * the "router_return_message" bus, while synergy notices and service mappings are delegated to
 * SynergyCenter and MessageDispatcher. GLOBAL_HEADERS, BUILDER_POOL and isInit are shared static
 * state that release resets.
 */
package com.galmelix.iot.iapp.br.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionCallback;
import unnamed.ActivityTracker;
import unnamed.AppContextProvider;
import unnamed.MessageDispatcher;
import unnamed.CustomDispatcher;
import unnamed.ClassUtils;
import unnamed.ConfigException;
import unnamed.LogBuilder;
import unnamed.ObjectPool;
import unnamed.SynergyCenter;

/**
 * 入口类，负责Service调用注册等主要工作。
 */
public final class BCenter {
    /**
     * setTimeOut applies this value when it is given a negative timeout.
     */
    public static final long DEFAULT_TIMEOUT = 2000L;

    /**
     * Shared by the whole process: setGlobalHeaders merges into it with putAll, and only release
     * empties it. It is a plain HashMap with no synchronization, and getGlobalHeaders hands out
     * this same map rather than a copy.
     */
    public static final Map<String, String> GLOBAL_HEADERS = new HashMap<>();

    /**
     * 维护builder列表，builder复用。
     */
    public static final ObjectPool<BMessageBuilder, String> BUILDER_POOL = new ObjectPool<BMessageBuilder, String>() {
    };

    /**
     * Only clears AppContextProvider state; unlike release, it leaves isInit, the global headers,
     * the builder pool and MessageDispatcher untouched, so builders can still be obtained
     * afterwards.
     */
    public static void clear() {
        AppContextProvider.clearAll();
    }

    /**
     * Blocking path used by BMessage.syncPost, which first switches the message to sync mode with
     * a new latch and message id; the String comes straight from MessageDispatcher.callSync.
     */
    public static String executeQuickly(BMessage message) {
        return MessageDispatcher.getInstance().callSync(message);
    }

    /**
     * Returns the live shared map, so a caller that changes it changes what every later reader
     * sees.
     */
    public static Map<String, String> getGlobalHeaders() {
        return GLOBAL_HEADERS;
    }

    /**
     * Set by init and cleared at the end of release; obtainBuilder reads it to decide whether to
     * throw.
     */
    public static boolean isInit = false;

    /**
     * 初始化组件中心。
     */
    public static synchronized void init(Application application) {
        // The flag is set before MessageDispatcher and the tracker are set up, so it stays true even if
        // either of them throws.
        isInit = true;
        // Dispatcher set-up comes before activity tracking, so if it throws, tracking is never
        // started.
        MessageDispatcher.getInstance().init(application);
        ActivityTracker.track(application);
    }

    /**
     * 返回Activity结果
     * @param activity  返回结果的activity。
     * @param data  返回Activity的数据。
     */
    public static void notifyResult(@NonNull Activity activity, @NonNull Map<String, Object> data) {
        // ClassUtils reads the call id and sender pid back from the activity, and encodeParams
        // flattens data into the single String field that BRMessage carries.
        BRouterMessageBus.get("router_return_message")
                .broadcast(new BRMessage(
                        ClassUtils.getCallId(activity),
                        ClassUtils.encodeParams(data),
                        ClassUtils.getFromPid(activity)
                ));
    }

    /**
     * <p>
     * 同上。不在UI线程回调。
     * @param actionName
     * @param synergyGroup
     * @param tag
     */
    public static void notifySynergyListeners(String actionName, String synergyGroup, String tag) {
        // Both nulls are cast to String[] so the call resolves to the array overload rather than
        // the List one, since a bare null would match either; the array overload then turns them
        // into null lists.
        notifySynergyListeners(actionName, synergyGroup, tag, (String[]) null, (String[]) null, false);
    }

    /**
     * 通知所有组件，某个业务处理结束了，组件可以根据情况做出相应的业务更新。
     *
     * @param actionName   需要模拟执行的service
     * @param synergyGroup 需要模拟执行的service的group值
     */
    public static void notifySynergyListeners(String actionName, String synergyGroup, String tag, boolean runOnUIThread) {
        // Same cast as the overload above; the only difference is that runOnUIThread is passed
        // through instead of false.
        notifySynergyListeners(actionName, synergyGroup, tag, (String[]) null, (String[]) null, runOnUIThread);
    }

    /**
     * 获取BMessage Builder对象
     */
    public static BMessageBuilder obtainBuilder(@NonNull String componentName) {
        // Checked before touching the pool, so nothing is taken from it when the centre was never
        // initialised or has been released.
        if (!isInit) {
            throw new IllegalArgumentException("You should call BCenter.init(application) first");
        }
        // 优先复用池中的builder，没有则新建
        Object builder = BUILDER_POOL.queue.poll();
        // poll returns null on an empty queue, which is the case on the first call and after
        // release clears it; a new builder is created then.
        if (builder == null) {
            builder = new BMessageBuilder();
        }
        // Whatever message a pooled builder last held, init replaces it with a new BMessage for
        // componentName, so headers, params and flags do not carry over between calls.
        if (builder instanceof ObjectPool.Initializable) {
            ((ObjectPool.Initializable) builder).init(componentName);
        }
        return (BMessageBuilder) builder;
    }

    @Deprecated
    public static void postInternal(BMessage message) {
        // Posts onto the "router_message" bus instead of calling MessageDispatcher directly as
        // postQuickly does.
        BRouterMessageBus.get("router_message").post(message);
    }

    public static Object postQuickly(BMessage message) {
        // Returns whatever MessageDispatcher's dispatch returns for this message.
        return MessageDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 注册全局降级监听。
     *
     * @param downgradeListener 降级监听器。
     */
    public static void registerDemotionListener(@NonNull ActionCallback downgradeListener) {
        // unregisterDemotionListener makes the same provider call with null.
        AppContextProvider.updateDemotionListener(downgradeListener);
    }

    /**
     * 新增SynergyListener
     *
     * @param listenerName  监听者的名字
     * @param listener      listener
     */
    public static void registerSynergyListener(String listenerName, SynergyListener listener) {
        // Listeners are stored under listenerName; removeSynergyListener takes the same name to
        // drop one.
        SynergyCenter.getInstance().addListener(listenerName, listener);
    }

    /**
     * Tears down in this order: providers, then MessageDispatcher, headers and pool. isInit is cleared
     * last, so obtainBuilder throws until init() runs again.
     */
    public static void release() {
        AppContextProvider.releaseAll();
        MessageDispatcher.getInstance().release();
        GLOBAL_HEADERS.clear();
        BUILDER_POOL.queue.clear();
        isInit = false;
    }

    @Deprecated
    public static void removeSynergyListener(@NonNull String listenerName) {
        SynergyCenter.getInstance().removeListener(listenerName);
    }

    @Deprecated
    public static void removeTargetSynergyListener(@NonNull String mGroupName, SynergyListener listener) {
        SynergyCenter.getInstance().removeTargetListener(mGroupName, listener);
    }

    public static void setCustomDispatcher(@NonNull CustomDispatcher dispatcher) {
        MessageDispatcher.getInstance().setListener(dispatcher);
    }

    /**
     * 设置全局header，Activity Builder的setHeaders方法不会对GLOBAL_HEADERS生效。
     */
    public static void setGlobalHeaders(Map<String, String> headers) {
        // A null map is ignored; otherwise entries are merged, so keys missing from headers stay
        // and matching keys are overwritten. Example: global {a=1, c=4} plus {a=2, b=3} gives
        // {a=2, b=3, c=4}.
        if (headers != null) {
            BCenter.GLOBAL_HEADERS.putAll(headers);
        }
    }

    /**
     * 开启一条服务
     */
    public static void startService(@NonNull String originName, @NonNull String targetName) {
        // Records the origin/target pair through MessageDispatcher.putMapping; stopService passes
        // the same pair to putData instead.
        MessageDispatcher.getInstance().putMapping(originName, targetName);
    }

    /**
     * 关闭一条服务
     */
    public static void stopService(@NonNull String originName, @NonNull String targetName) {
        MessageDispatcher.getInstance().putData(originName, targetName);
    }

    public static boolean terminateServiceAlive(@NonNull String actionName) {
        // True when MessageDispatcher reports actionName as registered.
        return MessageDispatcher.getInstance().isRegistered(actionName);
    }

    /**
     * 注销降级监听。
     *
     * @param downgradeListener 降级监听器。
     */
    public static void unregisterDemotionListener(@NonNull ActionCallback downgradeListener) {
        // The argument is never compared with the registered listener; whatever listener is set is
        // cleared by passing null.
        AppContextProvider.updateDemotionListener(null);
    }

    /**
     * 返回Activity结果
     * @param intent    包含call id 的Activity 携带值，会被当作反馈消息call id。
     * @param data      返回Activity的数据。
     */
    public static void notifyResult(@NonNull Intent intent, @NonNull Map<String, Object> data) {
        // Unlike the Activity and Fragment variants, the call id and pid come from the intent
        // extras "key_call_id" and "key_from_pid"; a missing id gives null and a missing pid gives
        // -1.
        BRouterMessageBus.get("router_return_message")
                .broadcast(new BRMessage(
                        intent.getStringExtra("key_call_id"),
                        ClassUtils.encodeParams(data),
                        intent.getIntExtra("key_from_pid", -1)
                ));
    }

    /**
     * <p>
     * 通知所有监听者，某个业务处理结束了，组件可以根据情况做出相应的业务更新。
     *
     * @param actionName    需要模拟执行的service的name
     * @param synergyGroup  需要模拟执行的service的group值
     * @param includes      需要处理的Listener列表
     * @param excludes      需要剔除的Listener列表
     *
     * @see BCenter#obtainBuilder(String)
     * @see BMessageBuilder#setActionName(String)
     */
    public static void notifySynergyListeners(@NonNull String actionName, String synergyGroup, String tag,
                                              @Nullable List<String> includes,
                                              @Nullable List<String> excludes) {
        // Passes false, so callbacks are not requested on the UI thread.
        notifySynergyListeners(actionName, synergyGroup, tag, includes, excludes, false);
    }

    /**
     * <p>
     * 同上。
     *
     * @param includes  需要处理的Listener列表
     * @param excludes  需要剔除的Listener列表
     */
    public static void notifySynergyListeners(@NonNull String actionName, String synergyGroup, String tag,
                                              @Nullable String[] includes,
                                              @Nullable String[] excludes) {
        // Arrays.asList wraps the array without copying it, so later writes to the array show
        // through the list; a null array stays null rather than becoming an empty list.
        List<String> includeList = includes != null ? Arrays.asList(includes) : null;
        List<String> excludeList = excludes != null ? Arrays.asList(excludes) : null;
        notifySynergyListeners(actionName, synergyGroup, tag, includeList, excludeList, false);
    }

    /**
     * 返回Activity结果
     * @param fragment  返回结果的fragment。
     * @param data  返回Activity的数据。
     */
    public static void notifyResult(@NonNull Fragment fragment, @NonNull Map<String, Object> data) {
        // Reads the call id and pid from the fragment through ClassUtils, in the same way as the
        // Activity version.
        BRouterMessageBus.get("router_return_message")
                .broadcast(new BRMessage(
                        ClassUtils.getCallId(fragment),
                        ClassUtils.encodeParams(data),
                        ClassUtils.getFromPid(fragment)
                ));
    }

    /**
     * 返回service结果
     * @param data  返回data数据。
     */
    public static void notifyResult(@NonNull String callId, int fromPid, @NonNull Map<String, Object> data) {
        // The caller supplies the call id and pid it received, so no Activity, Fragment or Intent
        // is needed to address the reply.
        BRouterMessageBus.get("router_return_message")
                .broadcast(new BRMessage(
                        callId,
                        ClassUtils.encodeParams(data),
                        fromPid
                ));
    }

    /**
     * 同上。
     */
    public static void notifySynergyListeners(@NonNull String actionName, String synergyGroup, String tag,
                                              @Nullable String[] includes,
                                              @Nullable String[] excludes, boolean runOnUIThread) {
        // Same conversion as the five-argument array version, except that runOnUIThread is passed
        // on.
        List<String> includeList = includes != null ? Arrays.asList(includes) : null;
        List<String> excludeList = excludes != null ? Arrays.asList(excludes) : null;
        notifySynergyListeners(actionName, synergyGroup, tag, includeList, excludeList, runOnUIThread);
    }

    /**
     * 同上。
     *
     * @param runOnUIThread 是否在ui线程回调，true的话在UI线程回调。
     */
    public static void notifySynergyListeners(@NonNull String actionName, String synergyGroup, String tag,
                                              @Nullable List<String> includes,
                                              @Nullable List<String> excludes, boolean runOnUIThread) {
        // Every notifySynergyListeners overload ends here, handing SynergyCenter the includes, the
        // excludes and the thread choice.
        SynergyCenter.getInstance()
                .notifyListeners(actionName, synergyGroup, tag, includes, excludes, runOnUIThread);

    }

    /**
     * Message 构造器。
     */
    public static class BMessageBuilder implements
            ObjectPool.Poolable, ObjectPool.Initializable<String>, Serializable {

        /**
         * Created by init on each obtainBuilder call and set to null by reset; every setter writes
         * into it, so calling a setter on a builder made with new, or after reset, throws
         * NullPointerException.
         */
        public BMessage bMessage;
        /**
         * True on construction and again after build; every setter clears it.
         */
        public boolean firstInitCalled = true;

        public BMessageBuilder() {
        }

        /**
         * 添加头部信息到message
         *
         * @param key   键
         * @param value 值
         */
        public BMessageBuilder addHeader(String key, String value) {
            if (firstInitCalled) firstInitCalled = false;
            // Adds only to this message's headers; GLOBAL_HEADERS is neither read nor changed
            // here.
            bMessage.getHeaders().put(key, value);
            return this;
        }

        public BMessageBuilder addParam(String key, @NonNull Object value) {
            if (firstInitCalled) firstInitCalled = false;
            // A repeated key replaces the earlier value, since the message's params map is a
            // HashMap.
            bMessage.getParams().put(key, value);
            return this;
        }

        public BMessage build() {
            firstInitCalled = true;
            // The message is held in a local before the builder goes back to the pool, so the
            // returned object stays valid even if the pool resets the builder. Because recycling
            // comes first, a builder whose message fails the checks below is still returned to the
            // pool.
            final BMessage message = bMessage;
            BCenter.BUILDER_POOL.recycle(this);

            // The component name comes from obtainBuilder, so this fails only when an empty or
            // null name was passed there.
            if (TextUtils.isEmpty(message.getComponentName())) {
                throw new InvalidParameterException(LogBuilder.create("ComponentName is empty:")
                        .append(message.toString()).toString());
            }
            // mActionType starts as PAGE, so a builder that sets neither a type nor an action name
            // fails here. Example: obtainBuilder("a").build() throws, while setting
            // ActionType.SERVICE and a service api first yields action name "a".
            if (message.mActionType == ActionType.PAGE && TextUtils.isEmpty(message.mActionName)) {
                throw new InvalidParameterException(LogBuilder.create("Page action type need action name and can not be null : ")
                        .append(message.toString()).toString());
            }
            // Any other type without an action name falls back to the component name.
            if (TextUtils.isEmpty(message.mActionName)) {
                message.mActionName = message.mComponentName;
            }
            if (TextUtils.isEmpty(message.mServiceApi) && message.mActionType == ActionType.SERVICE) {
                throw new ConfigException("You must set service api and can not be null when you use Action Type == Service");
            }
            if (message.mActionType == ActionType.CUSTOM) {
                MessageDispatcher.getInstance().isEnabled();
            }
            return message;
        }

        /**
         * 不需要握手
         */
        public BMessageBuilder dontHandShake() {
            if (firstInitCalled) firstInitCalled = false;
            // syncPost turns this flag off again through correctParam, so it only affects messages
            // sent with post.
            bMessage.dontHandShake();
            return this;
        }

        /**
         * 保活
         */
        public BMessageBuilder keepAlive() {
            if (firstInitCalled) firstInitCalled = false;
            // As with the handshake flag, syncPost clears keepAlive, so it only holds for post.
            bMessage.setKeepAlive();
            return this;
        }

        public BMessageBuilder removeLifeCycle() {
            if (firstInitCalled) firstInitCalled = false;
            // syncPost also clears this flag through correctParam.
            bMessage.dontAttachCenterLifeCycle();
            return this;
        }

        @Override
        public void reset() {
            // Leaves bMessage null; init must run before the builder is used again.
            bMessage = null;
        }

        /**
         * 动作名称，以便service区分对应正确的执行方法。
         * <p>
         * 未设置时，build会以组件名填入（PAGE类型必须设置）。
         *
         * @see ActionType
         */
        public BMessageBuilder setActionName(@NonNull String actionName) {
            if (firstInitCalled) firstInitCalled = false;
            bMessage.setActionName(actionName);
            return this;
        }

        public BMessageBuilder setActionType(ActionType type) {
            if (firstInitCalled) firstInitCalled = false;
            // The type decides which build checks apply: PAGE needs an action name and SERVICE
            // needs a service api.
            bMessage.setActionType(type);
            return this;
        }

        public BMessageBuilder setAutoCancelOnActivityDestroy(Activity activity) {
            if (firstInitCalled) firstInitCalled = false;
            // A null activity is ignored and any earlier reference stays; a WeakReference is
            // stored so the message does not keep the activity reachable.
            if (activity != null) {
                bMessage.setAutoCancelOnActivityDestroy(new WeakReference<>(activity));
            }
            return this;
        }

        public BMessageBuilder setAutoCancelOnFragmentDestroy(Fragment fragment) {
            if (firstInitCalled) firstInitCalled = false;
            // Same null handling and weak reference as for the activity.
            if (fragment != null) {
                bMessage.setAutoCancelOnFragmentDestroy(new WeakReference<>(fragment));
            }
            return this;
        }

        public BMessageBuilder setCallback(Callback callback) {
            if (firstInitCalled) firstInitCalled = false;
            bMessage.setCallback(callback);
            return this;
        }

        public BMessageBuilder setContext(Context context) {
            if (firstInitCalled) firstInitCalled = false;
            // Same null handling and weak reference as for the activity.
            if (context != null) {
                bMessage.setContextReference(new WeakReference<>(context));
            }
            return this;
        }

        public BMessageBuilder setFlag(int flag) {
            if (firstInitCalled) firstInitCalled = false;
            // BMessage.addFlags replaces the stored value, so only the last setFlag call counts;
            // combine flags with | before passing them.
            bMessage.addFlags(flag);
            return this;
        }

        /**
         * <p>
         * 设置Flutter路由。
         *
         * @param route 路由
         */
        public BMessageBuilder setFlutterRoute(@Nullable String route) {
            if (firstInitCalled) firstInitCalled = false;
            // Any call, even with null, marks the message as a Flutter page, because
            // setFirstFlutterUrl sets mFlutterPage unconditionally.
            bMessage.setFirstFlutterUrl(route);
            return this;
        }

        /**
         * 设置所有的头部信息，会覆盖原来的头部信息。
         *
         * @param headers 头部信息集合，可以为null。
         */
        public BMessageBuilder setHeaders(Map<String, String> headers) {
            if (firstInitCalled) firstInitCalled = false;
            // The headers are cleared before the null check, so passing null leaves the message
            // with no headers.
            bMessage.getHeaders().clear();
            if (headers != null) {
                bMessage.getHeaders().putAll(headers);
            }
            return this;
        }

        public BMessageBuilder setIsHaveGlobalInterceptor(boolean isHaveGlobalInterceptor) {
            if (firstInitCalled) firstInitCalled = false;
            bMessage.setHaveGlobalInterceptor(isHaveGlobalInterceptor);
            return this;
        }

        /**
         * 设置参数到message，会覆盖原来的参数。
         *
         * @param params 参数集合。
         */
        public BMessageBuilder setParams(Map<String, Object> params) {
            if (firstInitCalled) firstInitCalled = false;
            // Entries are copied into the message's existing map, unlike BMessage.setParams, which
            // swaps the map itself; null therefore leaves an empty map.
            bMessage.getParams().clear();
            if (params != null) {
                bMessage.getParams().putAll(params);
            }
            return this;
        }

        /**
         * 服务标签对应的值
         */
        public BMessageBuilder setServiceApi(@NonNull String serviceApi) {
            if (firstInitCalled) firstInitCalled = false;
            bMessage.setServiceApi(serviceApi);
            return this;
        }

        /**
         * 设置 extra 值。
         */
        public BMessageBuilder setServiceExtra(byte[] extra) {
            if (firstInitCalled) firstInitCalled = false;
            // The array is stored as given, so later changes the caller makes to it show in the
            // message.
            bMessage.setServiceExtra(extra);
            return this;
        }

        /**
         * 设置超时，设置小于0，则取默认值(2000)。
         */
        public BMessageBuilder setTimeOut(int timeOut) {
            if (firstInitCalled) firstInitCalled = false;
            // Zero is accepted. A negative value sets mTimeOut to DEFAULT_TIMEOUT.
            if (timeOut >= 0) {
                bMessage.setTimeOut(timeOut);
            } else {
                String errMsg = "Invalid timeout value:"
                        + timeOut + ", timeout should >= 0, timeout will be set as default"
                        + DEFAULT_TIMEOUT;
                bMessage.setTimeOut((int) DEFAULT_TIMEOUT);
            }
            return this;
        }

        @Override
        public void init(String s) {
            // Called by obtainBuilder with the component name; each call starts a new message and
            // discards the previous one, whether or not it was built.
            bMessage = new BMessage(s);
        }
    }

}
