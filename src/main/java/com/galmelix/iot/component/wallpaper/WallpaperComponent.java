/*
 * Starts the wallpaper component when the host iApp framework loads it. onComponentInit sets up
 * activity lifecycle tracking, works out the distribution channel, and wires the HTTP engine with
 * its two header interceptors. It then initialises image loading, the app context and logging, and
 * subscribes to messages from other components. The channel and the logged-in user's id and token
 * go into static UserConfig fields, which act as shared state for the rest of the component. Every
 * other lifecycle hook is empty, and the framework queries get a fixed name, no base component,
 * priority 0 and false for a work-thread start.
 */
package com.galmelix.iot.component.wallpaper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galmelix.iot.component.wallpaper.model.component.UserBean;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.google.gson.Gson;

import unnamed.AppContext;
import unnamed.AppLifecycleCallbacks;
import unnamed.WallpaperHeaderInterceptor;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.TagLogger;
import unnamed.UserConfig;
import unnamed.WallpaperApi;

/**
 * Developer should add @Attach("ComponentName") to make iApp system able to spot your entry
 *
 */
@Attach("WallpaperComponent")
public class WallpaperComponent implements IappComponent {

    @Override
    public String getComponentName() {
        return "WallpaperComponent";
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

    /**
     * Created and registered at most once per component instance; the null check keeps a repeated
     * onComponentInit call from registering a second set of callbacks with the Application.
     */
    public AppLifecycleCallbacks lifecycleCallbacks = null;
    @Override
    public void onComponentInit(  Application application  ) {

        if(lifecycleCallbacks==null){
            lifecycleCallbacks = new AppLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        // Used as is when the lookup below throws; getString also returns it when the manifest
        // meta-data has no channel key.
        String channel = "memoryDefault";
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
             // An application without any meta-data has a null metaData bundle, so this line
             // throws and the catch keeps the default.
             channel = applicationInfo.metaData.getString("UMENG_CHANNEL", channel);
        }catch (Exception e){
            // A failed lookup is only logged, and initialisation continues with the default
            // channel.
            TagLogger.getLogger07().setCustomLogTag("error"+e);
        }
        // Any channel that contains "360" anywhere is reduced to exactly "360"; for example
        // "abc360" becomes "360".
        if(channel.contains("360"))
            channel="360";
        UserConfig.channel = channel;

        // The engine is keyed by the WallpaperApi service interface and gets the application
        // context before any interceptor is added.
        HttpEngine.getInstance(WallpaperApi.class).initApplicationContext( application );
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag",
              new TaskForceDefaultHeaderInterceptor());

        // The "wallpaper" key is the same header tag that every WallpaperBaseApi sets in its
        // constructor.
        InterceptorFactory.addInterceptor("wallpaper", new WallpaperHeaderInterceptor());

        Log.e("WallpaperComponent","Wallpaper component init ");
        //        在这里进行组件的初始化
        ImageLoaderManager.getInstance().init(application);

        // The lambda captures this Application, so the provider returns that same object on every
        // call.
        AppContext.setContextProvider(() -> application);
        LogManager.initLogger(application);


        // Registered under this component's name, and left registered because onComponentStop and
        // onComponentUnload do nothing.
        BCenter.registerSynergyListener("WallpaperComponent", new SynergyListener() {
            @Override
            public void onMessage(String source, String msgType, String msgContent) {
                TagLogger.getLogger07().setCustomLogTag(source+"  "+msgType);
                // Only a "loginSuccess" message from "LoginComponent" changes state; every other
                // message is logged above and then ignored.
                boolean ifLogin =  "LoginComponent".equals(source)&& "loginSuccess".equals(msgType);
                if( ifLogin ){
                    Gson gson = new Gson();
                    // Gson fills fields whose names match the JSON keys, so the payload needs
                    // "uId" and "uToken" keys for the two values stored below to be non-null.
                    UserBean userBean = gson.fromJson(msgContent, UserBean.class);
                    UserConfig.userId = userBean.getuId();
                    UserConfig.userToken = userBean.getuToken();
                }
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
