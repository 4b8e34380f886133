/*
 * Plugs the login module into the component framework. onComponentInit takes the Application and
 * sets up logging, the HTTP engine, the channel name, the request header interceptors and the
 * global context provider. It then registers a listener that merges MineComponent profile edits
 * into the cached user info JSON. When a user is already stored, it announces loginSuccess to the
 * other components.
 */
package com.galmelix.iot.component.login;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component.login.model.component.UserInfoUpdate;
import com.galmelix.iot.component.login.model.response.UserBean;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ChannelConfig;
import unnamed.LoginHeaderInterceptor;
import unnamed.LogManager;
import unnamed.LoginEngineConfig;
import unnamed.SpUtil;
import unnamed.TagLogger;
import unnamed.UserManager;

@Attach("LoginComponent")
public class LoginComponent implements IappComponent {
    /**
     * The field is static, yet onComponentInit assigns it through this. It therefore holds the
     * Application from the latest init, for every instance and for static callers alike.
     */
    public static Application application;
    @Override
    public String getComponentName() {
        //Component's unique name.
        return "LoginComponent";
    }

    /**
     * 这个方法返回前置组件的组件名。
     * 不想继承任何前置组件，返回null即可。
     */
    @Override
    public String getBasedComponent() {
        return null;
    }

    @Override
    public boolean startInWorkThread() {
        return false;
    }

    //当前组件的初始化优先级
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onComponentLoad() {

    }

    @Override
    public void onComponentInit(Application application) {
        this.application = application;
        Log.e("LoginComponent", "Sample component init ");

        LogManager.initLogger(application);
        // The engine is initialized for LoginEngineConfig, the same service type whose methods
        // each LoginBaseApi subclass calls in buildObservable.
        HttpEngine.getInstance(LoginEngineConfig.class).initApplicationContext(application);
        String name = "memoryDefault";
        // The channel comes from the application's manifest meta-data. If the entry is missing,
        // the default memoryDefault is kept. If there is no meta-data bundle at all, the resulting
        // exception is caught and the default still stays.
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            name = appInfo.metaData.getString("UMENG_CHANNEL", name);
        } catch (Exception e) {
            TagLogger.getLogger07().debug("error" + e);
        }

        // Any channel name that contains 360 anywhere is collapsed to exactly 360 before it is
        // stored in ChannelConfig.
        if (name.contains("360")) {
            name = "360";
        }
        ChannelConfig.channel = name;

        //登录模块框架代码模板-添加登录角标等拦截器

        InterceptorFactory.addInterceptor("HttpRequestHeaderTag", new TaskForceDefaultHeaderInterceptor());

        // Requests tagged "login" get LoginHeaderInterceptor, and LoginBaseApi gives every login
        // request that tag.
        InterceptorFactory.addInterceptor("login", new LoginHeaderInterceptor());

        //登录模块框架代码模板-初始化得到全局上下文

        AppContext.init(new AppContext.ContextProvider() {
            @Override
            public Context getContext() {
                // Returns the Application captured from onComponentInit's parameter, so AppContext
                // resolves to it whenever it is asked.
                return application;
            }
        });

        /**
         * 登录模块框架代码模板-开启log
         */

        EnvironmentManager.setLoggerEnable(true);

        // Only the userInfoUpdate api from MineComponent is handled, and all other messages are
        // just logged. This listener writes the change only to the userInfo JSON kept in SpUtil.
        BCenter.registerSynergyListener("LoginComponent", new SynergyListener() {
            @Override
            public void onMessage(String componentName, String api, String data) {
                TagLogger.getLogger07().debug(componentName + "  " + api + "   " + data);
                if ("MineComponent".equals(componentName)) {
                    if ("userInfoUpdate".equals(api)) {
                        TagLogger.getLogger07().debug("userInfoUpdate");
                        UserInfoUpdate userBean = new Gson().fromJson(data, UserInfoUpdate.class);
                        String userInfo = SpUtil.getInstance().getString("", "userInfo", "");
                        // With no cached user info the update is dropped, since there is no record
                        // to merge into and nothing is written back.
                        if (!TextUtils.isEmpty(userInfo)) {
                            UserBean userBean1 = new Gson().fromJson(userInfo, UserBean.class);
                            // type picks the single field to copy: 0 copies the image and 1 copies
                            // nike. Any other type leaves the record as it was, though it is still
                            // serialized and written back.
                            if (userBean.getType() == 0) { //头像
                                userBean1.setImage(userBean.getImage());
                            } else if (1 == userBean.getType()) { //昵称
                                userBean1.setNike(userBean.getNike());
                            }
                            String result = new Gson().toJson(userBean1);
                            TagLogger.getLogger07().debug("userInfoUpdate  " + result);
                            SpUtil.getInstance().putString("", "userInfo", result);
                        }
                    }
                }
            }
        });
        //直接触发
        String userInfo1 = UserManager.getInstance().getUserInfo();
        // When user info already exists at startup, "loginSuccess" is sent with the raw user info
        // string as its data, on the main thread once every component has registered its listener.
        if (!TextUtils.isEmpty(userInfo1)) {
            Map<String, String> data = new HashMap();
            data.put("result", "loginSuccess");
            data.put("info", userInfo1);
            new Handler(Looper.getMainLooper()).post(() -> BCenter.notifySynergyListeners("LoginComponent","loginSuccess", userInfo1));
        }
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
