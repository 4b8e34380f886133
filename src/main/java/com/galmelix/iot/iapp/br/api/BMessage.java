/*
 * Mutable message that a builder fills and the dispatcher consumes, holding the target, action,
 * service data, headers, params, callback and weakly held Android references. post sends it
 * through BCenter.postQuickly. syncPost first resets it for a blocking call with correctParam and
 * then uses BCenter.executeQuickly. The latch and message id are set only on that blocking path.
 */
package com.galmelix.iot.iapp.br.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 组件间调用的消息对象。
 */
public class BMessage implements Serializable {
    //消息id
    public String mMessageId;
    //组件名
    public String mComponentName;
    /**
     * Null until set; BMessageBuilder.build fills it with the component name for any non-PAGE
     * message that lacks one.
     */
    public String mActionName;

    /**
     * Required by build when mActionType is SERVICE.
     */
    public String mServiceApi;
    /**
     * Stays 0 unless a timeout is set; the builder's setTimeOut turns a negative value into
     * BCenter.DEFAULT_TIMEOUT.
     */
    public int mTimeOut = 0;
    public boolean isSync = false;
    /**
     * PAGE by default, which makes build demand an action name unless the type is changed.
     */
    public ActionType mActionType = ActionType.PAGE;
    public boolean isHaveGlobalInterceptor = false;
    public Callback mCallback;
    /**
     * Builder setters copy into this map; setParams below swaps it for the caller's map.
     */
    public Map<String, Object> mParams = new HashMap<>();
    public Map<String, String> mHeaders = new HashMap<>();
    /**
     * Empty until setFirstFlutterUrl, which also sets mFlutterPage.
     */
    public String mFirstFlutterUrl = "";
    public boolean mFlutterPage = false;

    /**
     * These flags start false and only their setters turn them on; correctParam turns all three
     * off for syncPost.
     */
    public boolean dontAttachLifeCycle = false;
    public boolean dontHandShake = false;
    public boolean keepAlive;

    /**
     * Created only by correctParam, so it stays null for messages sent with post.
     */
    public CountDownLatch latch;                           //同步调用
    public String syncResult;

    public WeakReference<Context> mContextReference;
    public WeakReference<Activity> autoCancelOnActivityDestroy;
    public WeakReference<Fragment> autoCancelOnFragmentDestroy;
    public int intentFlag;

    public byte[] extra;

    public BMessage(String service) {
        this.mComponentName = service;
    }

    /**
     * Overrides builder choices for the blocking path: Flutter page, lifecycle, handshake and
     * keep-alive flags are turned off, isSync is set, and the id becomes the current time in
     * milliseconds as decimal text. It also makes a latch with count one, so a single countDown
     * releases a thread waiting on it.
     */
    private void correctParam() {
        this.mFlutterPage = false;
        dontAttachLifeCycle = false;
        dontHandShake = false;
        keepAlive = false;
        isSync = true;
        mMessageId = System.currentTimeMillis() + "";
        latch = new CountDownLatch(1);
    }

    public void addFlags(int flags) {
        // Replaces rather than combines: addFlags(1) followed by addFlags(2) leaves intentFlag at
        // 2.
        this.intentFlag = flags;
    }

    public void dontAttachCenterLifeCycle() {
        this.dontAttachLifeCycle = true;
    }

    public void dontHandShake() {
        this.dontHandShake = true;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public String getComponentName() {
        return mComponentName;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * Returns whatever MessageDispatcher.dispatchMessage returns; isSync stays false and no latch
     * or id is set.
     */
    public Object post() {
        return BCenter.postQuickly(this);
    }

    public void setActionName(String actionName) {
        mActionName = actionName;
    }

    public void setActionType(ActionType actionType) {
        this.mActionType = actionType;
    }

    public void setAutoCancelOnActivityDestroy(WeakReference<Activity> autoCancelOnActivityDestroy) {
        this.autoCancelOnActivityDestroy = autoCancelOnActivityDestroy;
    }

    public void setAutoCancelOnFragmentDestroy(WeakReference<Fragment> autoCancelOnFragmentDestroy) {
        this.autoCancelOnFragmentDestroy = autoCancelOnFragmentDestroy;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setContextReference(WeakReference<Context> contextReference) {
        this.mContextReference = contextReference;
    }

    public void setFirstFlutterUrl(String firstFlutterUrl) {
        mFirstFlutterUrl = firstFlutterUrl;
        mFlutterPage = true;
    }

    public void setHaveGlobalInterceptor(boolean haveGlobalInterceptor) {
        isHaveGlobalInterceptor = haveGlobalInterceptor;
    }

    public void setKeepAlive() {
        this.keepAlive = true;
    }

    public void setParams(Map<String, Object> params) {
        // Replaces the map reference itself, so later addParam calls from a builder write into the
        // caller's map.
        this.mParams = params;
    }

    public void setServiceApi(String serviceApi) {
        this.mServiceApi = serviceApi;
    }

    public void setServiceExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
    }

    public String syncPost() {
        // correctParam must run first so the message carries a latch and an id before the
        // dispatcher sees it; calling syncPost again makes a new latch and id.
        correctParam();
        return BCenter.executeQuickly(this);
    }

}
