/*
 * Describes one request. Each subclass overrides getObservable to pick a call on the service
 * proxy, and sets where the request goes and how its response is cached and reported. HttpEngine
 * reads the tags, the cache flag and the URLs when it executes the request.
 */
package com.galmelix.iot.hrc.library.base;

import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HRCConstants;
import com.galmelix.iot.hrc.library.utils.HRCUtil;

import io.reactivex.Observable;

/**
 * 请求基类：基地址、拦截器 tag、缓存与提示设置，并由服务接口生成请求
 */
public abstract class BaseApi {

    /**
     * Base URL of the requests. Each component's *BaseApi writes its own when it is constructed.
     */
    public static String BASE_URL = "";

    /**
     * Both defaults are the tags that HttpEngine.initApplicationContext fills with default
     * interceptors, so an api that changes neither still has one.
     */
    private String headerTag = HRCConstants.HTTP_REQUEST_DEFAULT_HEADER_TAG;
    private String tag = HRCConstants.HTTP_REQUEST_DEFAULT_TAG;
    private String customBaseUrl = "";
    private String customSucceedCode = EnvironmentManager.CUSTOM_STATUS_CODE_SUCCESS;
    private boolean cache = false;
    private boolean cacheBindToUser = false;
    private boolean needKnownSource = false;
    private boolean skipErrToast = false;
    private boolean needNetErrorToast = true;

    /**
     * 由服务接口的实例生成请求
     *
     * @param service Retrofit 为引擎的服务接口生成的实例
     */
    public Observable getObservable(Object service) {
        // Without an override, every request fails with this error item instead of being sent.
        return Observable.error(new IllegalArgumentException(getClass().getName()
                + " has no call on " + service));
    }

    public String getBaseUrl() {
        // The shared BASE_URL wins over EnvironmentManager's when set; because the field is
        // static, the last component to write it decides the value for every api that uses this
        // method.
        return HRCUtil.notEmpty(BASE_URL) ? BASE_URL : EnvironmentManager.getBaseUrl();
    }

    /**
     * The base URL this api is sent to: its custom one, else the shared one.
     */
    public String getCompleteUrl() {
        // Example: a customBaseUrl of "" falls through to getBaseUrl, while any non-empty value is
        // used as it is.
        return HRCUtil.notEmpty(customBaseUrl) ? customBaseUrl : getBaseUrl();
    }

    /**
     * Names the api to the listeners.
     */
    public String getApiUrl() {
        return getClass().getSimpleName();
    }

    public String getHeaderTag() {
        return headerTag;
    }

    public void setHeaderTag(String headerTag) {
        this.headerTag = headerTag;
    }

    public String getTag() {
        return tag;
    }

    public String getCustomBaseUrl() {
        return customBaseUrl;
    }

    public String getCustomSucceedCode() {
        return customSucceedCode;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isCacheBindToUser() {
        return cacheBindToUser;
    }

    public boolean isNeedKnownSource() {
        return needKnownSource;
    }

    public boolean isSkipErrToast() {
        return skipErrToast;
    }

    public boolean isNeedNetErrorToast() {
        return needNetErrorToast;
    }

    public void setNeedNetErrorToast(boolean needNetErrorToast) {
        this.needNetErrorToast = needNetErrorToast;
    }
}
