/*
 * Holds one shared set of request settings in mutable static fields: the active environment, a
 * base URL for each environment, the codes treated as success or token expiry, the network error
 * messages and an optional code-transform listener. A later setter call overwrites an earlier one.
 * Call initEnvironment(String) before getBaseUrl, because the URL fields start empty. A system
 * property, separate from the chosen environment, can send any request URL to another server.
 */
package com.galmelix.iot.hrc.library;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.listener.ResponseCodeTransformListener;
import com.galmelix.iot.hrc.library.log.HRCLog;

import okhttp3.HttpUrl;

/***
 * @title:    环境管理类
 */
public class EnvironmentManager<T extends BaseModel> {
    // 正式环境
    public static final int OFFICIAL_ENVIRONMENT = 0;
    //qa环境
    public static final int QA_ENVIRONMENT = 1;
    //开发环境
    public static final int DEV_ENVIRONMENT = 2;

    // 与服务器协商服务请求成功的状态码
    public static final String DEFAULT_TOKEN_EXPIRED_CODE = "-99";
    public static final String SUCCESS_WITHOUT_STATUS_CODE = "-1";
    public static final String HTTP_STATUS_CODE_SUCCESS = "200";
    public static final String CUSTOM_STATUS_CODE_SUCCESS = "0";

    /**
     * These start at the defaults above and change only through the setters below, which store any
     * value as given, null included.
     */
    public static String mCustomRequestSucceedCode = CUSTOM_STATUS_CODE_SUCCESS;
    public static String mHttpStatusSuccessCode = HTTP_STATUS_CODE_SUCCESS;
    public static String mCustomTokenExpiredCode = DEFAULT_TOKEN_EXPIRED_CODE;
    public static ResponseCodeTransformListener mCustomCodeTransformListener = null;
    public static String mNetErrorMsg = HRCConstants.ERROR_MSG_NETWORK_ERROR;
    public static String mNetDisconnectMsg = HRCConstants.ERROR_MSG_NET_DISCONNECTED;

    public static String mDevUrl = "";
    public static String mQAUrl = "";
    public static String mOfficialUrl = "";

    /**
     * Until initEnvironment() runs, QA is selected, so getBaseUrl returns mQAUrl, which stays
     * empty until initEnvironment(String) sets it.
     */
    public static int curEnvironment = QA_ENVIRONMENT;
    public static String mGlobalUrl = "";



    /**
     * 配置域名
     * @param baseUrl
     */
    public static void initEnvironment(String baseUrl) {
        // All three environments get the same URL, so getBaseUrl returns baseUrl whichever
        // environment is selected.
        mDevUrl=baseUrl ;
        mQAUrl=baseUrl;
        mOfficialUrl=baseUrl;
        initEnvironment() ;
    }

    /**
     * 配置全局默认baseurl支持修改
     * @param baseUrl
     */
    public static void configGlobalEnvironment(String baseUrl){
        mGlobalUrl = baseUrl;

    }

    /**
     * 开启日志
     * @param enable
     */
    public static void setLoggerEnable(boolean enable) {
        HRCLog.setLogEnable(enable) ;
    }

    public static void setRequestSucceedCode(String successCode) {
        mCustomRequestSucceedCode = successCode ;
    }

    /**
     * 初始化环境，当前默认正式线上环境
     */
    public static void initEnvironment() {
        // BuildConfig.IS_DEBUG is false in this build, so this always selects
        // OFFICIAL_ENVIRONMENT.
        curEnvironment = BuildConfig.IS_DEBUG ? EnvironmentManager.DEV_ENVIRONMENT : OFFICIAL_ENVIRONMENT;
    }


    public static String getBaseUrl() {
        String baseUrl = "";
        // Any value other than DEV or QA, including out-of-range ints, falls through to the
        // official URL.
        switch (curEnvironment) {
            case DEV_ENVIRONMENT:

                baseUrl = mDevUrl;
                break;

            case QA_ENVIRONMENT:
                baseUrl = mQAUrl;
                break;

            default:
                baseUrl = mOfficialUrl;
                break;
        }


        return baseUrl;
    }



    /**
     * Uses the same rule as getBaseUrl, so both return the same string for a given environment.
     */
    public static String getUserDomain() {
        String baseUrl = "";
        switch (curEnvironment) {
            case DEV_ENVIRONMENT:

                baseUrl = mDevUrl;
                break;

            case QA_ENVIRONMENT:

                baseUrl = mQAUrl;
                break;

            default:
                baseUrl = mOfficialUrl;
                break;
        }

        return baseUrl;
    }

    public static String getCustomRequestSucceedCode() {
        return mCustomRequestSucceedCode;
    }

    public static String getHttpStatusSuccessCode() {
        return mHttpStatusSuccessCode;
    }

    public static void setHttpStatusSuccessCode(String httpStatusSuccessCode) {
        mHttpStatusSuccessCode = httpStatusSuccessCode;
    }

    public static String getCustomTokenExpiredCode() {
        return mCustomTokenExpiredCode;
    }

    public static void setCustomTokenExpiredCode(String customTokenExpiredCode) {
        mCustomTokenExpiredCode = customTokenExpiredCode;
    }

    public static void registerCustomCodeTransformListener(ResponseCodeTransformListener listener) {
        mCustomCodeTransformListener = listener;
    }

    public static ResponseCodeTransformListener getCustomCodeTransformListener() {
        return mCustomCodeTransformListener;
    }

    public static String getNetErrorMsg() {
        return mNetErrorMsg;
    }

    public static void setNetErrorMsg(String mNetErrorMsg) {
        EnvironmentManager.mNetErrorMsg = mNetErrorMsg;
    }

    public static String getNetDisconnectMsg() {
        return mNetDisconnectMsg;
    }

    public static void setNetDisconnectMsg(String mNetDisconnectMsg) {
        EnvironmentManager.mNetDisconnectMsg = mNetDisconnectMsg;
    }

    /**
     * 系统属性：设置后所有请求改发到该服务器，如 http://127.0.0.1:8080/
     */
    public static final String SERVER_PROPERTY = "app.server";

    /**
     * The server of SERVER_PROPERTY, or null when it is not set.
     */
    public static HttpUrl getRedirectServer() {
        // The property is read on every call, so a change takes effect on the next call.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return null;
        }
        // HttpUrl.parse returns null for a value that is not an http or https URL, so a malformed
        // property acts as unset.
        return HttpUrl.parse(server);
    }

    /**
     * 替换请求地址的 scheme、host 和 port；未设置 SERVER_PROPERTY 时原样返回
     */
    public static HttpUrl redirectUrl(HttpUrl url) {
        HttpUrl server = getRedirectServer();
        if (server == null || url == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }

    /**
     * Same as redirectUrl(HttpUrl) for a URL string; a string that is no http(s) URL is returned
     * unchanged.
     */
    public static String redirectUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // Null or non-URL strings pass through unchanged. When no server is set, the original
        // string is returned rather than being rebuilt from HttpUrl, whose toString may differ
        // from it.
        if (parsed == null || getRedirectServer() == null) {
            return url;
        }
        return redirectUrl(parsed).toString();
    }



}
