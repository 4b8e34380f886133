/*
 * Common base for the login requests. It tags each request and sets the base URL. getObservable
 * turns the untyped service it receives into a LoginEngineConfig call through buildObservable.
 */
package com.galmelix.iot.component.login.http.api;

import com.galmelix.iot.hrc.library.base.BaseApi;

import io.reactivex.Observable;
import unnamed.LoginEngineConfig;

public abstract class LoginBaseApi extends BaseApi {
    public final static String devBaseUrl = "https://dev-gateway.example/";
    public final static String sitBaseUrl = "https://sit-gateway.example/";
    public final static String preBaseUrl = "https://pre-gateway.example/";
    public final static String proBaseUrl = "https://pro-gateway.example/";
    /**
     * Every login request carries the "login" header tag, which LoginComponent binds to
     * LoginHeaderInterceptor.
     */
    public LoginBaseApi() {
        setHeaderTag("login");
        // BASE_URL is static on BaseApi, so constructing any login request sets sitBaseUrl for
        // every reader of that field.
        BaseApi.BASE_URL = sitBaseUrl;
    }

    @Override
    public Observable getObservable(Object methods) {
        if (methods instanceof LoginEngineConfig) {
            return buildObservable((LoginEngineConfig) methods);
        }
        // Any other service type yields null instead of an observable.
        return null;
    }

    public abstract Observable buildObservable(LoginEngineConfig httpService);
}
