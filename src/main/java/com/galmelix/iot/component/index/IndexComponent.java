/*
 * Registers the index component with the component framework and, when the application initialises
 * it, sets up shared services: MMKV storage, logging, the HTTP engine and request interceptors. It
 * also listens for messages from the login component and keeps the session in the static SpKeys
 * fields. A login message fills in the user id and token from JSON, and a logout message blanks
 * them.
 */
package com.galmelix.iot.component.index;

import android.app.Application;
import android.util.Log;

import com.galmelix.iot.component.index.model.UserBean;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import unnamed.ApiEnvironment;
import unnamed.IndexInterceptor;
import unnamed.LogManager;
import unnamed.SpKeys;
import unnamed.TagLogger;

@Attach("IndexComponent")
public class IndexComponent implements IappComponent {

    @Override
    public String getComponentName() {
        return "IndexComponent";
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
        Log.e("IndexComponent","Index component init ");
        // MMKV must be initialised before any MMKV.defaultMMKV call, such as the one in
        // ComponentIndexService; the call returns the storage root directory, which is then
        // logged.
        String paht = MMKV.initialize(application);
        TagLogger.getLogger07().log("mmkv path ","index component  "+paht);
        LogManager.initLogger(application);
        HttpEngine.getInstance(ApiEnvironment.class).initApplicationContext(application);
        // Messages from other sources, and other sync values, are ignored.
        BCenter.registerSynergyListener("IndexComponent", new SynergyListener() {
            @Override
            public void onMessage(String source, String sync, String msg) {
                TagLogger.getLogger07().log(source + "  " + sync);
                if ("LoginComponent".equals(source)) {
                    if ("loginSuccess".equals(sync)) {
                        // After storing the credentials, raises IndexActivity's static
                        // rightsPending flag.
                        UserBean userBean = new Gson().fromJson(msg, UserBean.class);
                        SpKeys.userId = userBean.getuId();
                        SpKeys.userToken = userBean.getuToken();
                        IndexActivity.rightsPending = true;
                    } else if ("logout".equals(sync)) {
                        // Logout sets empty strings rather than null, so code reading these fields
                        // still gets a non-null value.
                        SpKeys.userId = "";
                        SpKeys.userToken = "";
                    }
                }

            }
        });
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag", new TaskForceDefaultHeaderInterceptor());
        InterceptorFactory.addInterceptor("index", new IndexInterceptor());
        // 设置日志打印开关
        EnvironmentManager.setLoggerEnable(true);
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
