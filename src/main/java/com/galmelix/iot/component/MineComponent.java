/*
 * On init the component keeps the Application in a static field, binds the MineApi http engine to
 * it, and registers a header interceptor that reads the static AgreementUrls credentials. The bus
 * listener writes those same static fields, so the first request after a login or logout carries
 * the new values. Until onComponentInit runs, appContext is null.
 */
package com.galmelix.iot.component;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component.mine.model.component.UserBean;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.google.gson.Gson;

import unnamed.AgreementUrls;
import unnamed.AppInfoUtil;
import unnamed.MineApi;

/**
 * "Me" component: the account page and its tab, profile, settings, messages, feedback and app
 * update. Its requests carry the "Mine" header tag (the signed-in user's uId and uToken, which it
 * keeps from the login component's loginSuccess and logout events).
 */
@Attach("MineComponent")
public class MineComponent implements IappComponent {
    /**
     * Null before onComponentInit. After that it is readable anywhere through getAppContext.
     */
    public static Application appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public String getComponentName() {
        return "MineComponent";
    }

    @Override
    public String getBasedComponent() {
        return null;
    }

    @Override
    public boolean startInWorkThread() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onComponentLoad() {

    }

    @Override
    public void onComponentInit(Application application) {
        Log.e("MineComponent", "MineComponent init ");
        appContext = application;
        HttpEngine.getInstance(MineApi.class).initApplicationContext(application);
        // The lambda runs for each request, so the headers take the AgreementUrls values at send
        // time, not at registration. A null id or token is sent as an empty value. vcode is the
        // app's version code as text.
        InterceptorFactory.addInterceptor("Mine", chain -> chain.proceed(chain.request().newBuilder()
                .header("osType", "android")
                .header("sysFrom", "7")
                .header("uId", AgreementUrls.userId == null ? "" : AgreementUrls.userId)
                .header("uToken", AgreementUrls.userToken == null ? "" : AgreementUrls.userToken)
                .header("vcode", String.valueOf(AppInfoUtil.getVersionCode()))
                .build()));
        BCenter.registerSynergyListener("MineComponent", (sourceComponent, type, message) -> {
            // An empty message is skipped, which leaves the stored id and token as they were. A
            // non-empty message is parsed as JSON into UserBean.
            if ("loginSuccess".equals(type) && !TextUtils.isEmpty(message)) {
                UserBean user = new Gson().fromJson(message, UserBean.class);
                AgreementUrls.userId = user.getuId();
                AgreementUrls.userToken = user.getuToken();
            } else if ("logout".equals(type)) {
                // On logout both fields become empty strings, and the interceptor sends them as
                // empty headers.
                AgreementUrls.userId = "";
                AgreementUrls.userToken = "";
            }
        });
    }

    @Override
    public void onComponentStop() {

    }

    @Override
    public void onComponentUnload() {

    }

    @Override
    public boolean onComponentCall() {
        return false;
    }
}
