/*
 * Registers the devices component with the component framework, and on init sets up everything its
 * services use. That covers MMKV storage, logging, image loading, the HTTP engine, the
 * distribution channel, request header interceptors and the application context provider. A
 * synergy listener keeps DeviceAppInfo.userId and userToken in step with LoginComponent's login
 * and logout messages. ComponentDevicesService checks those fields before every request. The other
 * lifecycle hooks do nothing.
 */
package com.galmelix.iot.component.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galmelix.iot.component.device.model.component.UserBean;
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

import unnamed.AppContext;
import unnamed.DeviceAppInfo;
import unnamed.DeviceHeaderInterceptor;
import unnamed.HttpService;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.TagLogger;

@Attach(value = "DevicesComponent")
public class DevicesComponent implements IappComponent {
    @Override
    public String getComponentName() {
        return "DevicesComponent";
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
        Log.e("DevicesComponent","Devices component init ");
        // This must run before any MMKV.defaultMMKV call, such as the read of "selected_macids" in
        // ComponentDevicesService.requestPush.
        MMKV.initialize(application);
        LogManager.initLogger(application);
        ImageLoaderManager.getInstance().init(application);
        HttpEngine.getInstance(HttpService.class).initApplicationContext(application);
        // This stays as the channel when the manifest has no UMENG_CHANNEL entry or the lookup
        // throws. A null metaData throws here and is caught, so the default is kept.
        String channel = "memoryDefault";
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
             channel = appInfo.metaData.getString("UMENG_CHANNEL", channel);
        } catch (Exception e) {
            TagLogger.getLogger07().setCustomLogTag("error"+e);
        }
        // Any channel containing "360" is reduced to exactly "360"; for example, "360_market"
        // becomes "360".
        if (channel.contains("360")) {
            channel = "360";
        }
        DeviceAppInfo.channel = channel;


        InterceptorFactory.addInterceptor("HttpRequestHeaderTag",new TaskForceDefaultHeaderInterceptor());
        // The "device" tag is the same header tag DeviceBaseApi sets in its constructor, so device
        // API requests go through DeviceHeaderInterceptor.
        InterceptorFactory.addInterceptor("device",new DeviceHeaderInterceptor());
        BCenter.registerSynergyListener("DevicesComponent", new SynergyListener() {
            @Override
            public void onMessage(String componentName, String action, String message) {
                TagLogger.getLogger07().setCustomLogTag("DevicesComponent" + componentName + "  " + action);
                if ("LoginComponent".equals(componentName)) {
                    // The loginSuccess payload is UserBean JSON. Its uId and uToken become the
                    // credentials used by device requests.
                    if ("loginSuccess".equals(action)) {
                        Gson gson = new Gson();
                        UserBean  userBean = gson.fromJson(message, UserBean.class);
                        DeviceAppInfo.userId = userBean.getuId();
                        DeviceAppInfo.userToken = userBean.getuToken();

                    }else if ("logout".equals(action)){
                        // Clearing userId makes the next ComponentDevicesService request fetch the
                        // user info again, or open the login page.
                        DeviceAppInfo.userId = "";
                        DeviceAppInfo.userToken = "";
                    }

                }
            }
        });
        // Gives code that calls AppContext a way to reach the Application instance passed to this
        // init.
        AppContext.setContextProvider(new AppContext.ContextProvider() {
            @Override
            public Context getContext() {
                return application;
            }
        });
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
