/*
 * Sets up the album component for the component framework. Its init callback prepares the
 * process-wide services the album screens use: network error texts, logging, default
 * pull-to-refresh header, footer and colors, the distribution channel, HTTP interceptors, login
 * state, image loading, an application context provider and MMKV storage. Login state lives in
 * static fields of Common. Init reads it once, and a synergy listener then keeps it current from
 * login and logout messages sent by other components. The load, stop, unload and call callbacks do
 * nothing.
 */
package com.galmelix.aip.component_album;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.aip.component_album.bean.UserBean;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.HeaderInterceptor;
import com.galmelix.base_ui.waterdrop.WaterDropHeader;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.tencent.mmkv.MMKV;

import unnamed.AppContext;
import unnamed.ImageEngines;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.TagLogger;

/**
 * The same string is the key passed to registerSynergyListener in onComponentInit.
 */
@Attach(value = "AlbumComponent")
public class AlbumComponent implements IappComponent {
    /**
     * The simple class name serves both as the component name and as the log tag.
     */
    public final String tag = getClass().getSimpleName();

    @Override
    public String getComponentName() {
        return tag;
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
        EnvironmentManager.setNetErrorMsg("网络连接失败，点击重试");
        EnvironmentManager.setNetDisconnectMsg("网络不可用，请检查网络");
        LogManager.initLogger(application);
        // These refresh defaults are static on SmartRefreshLayout, so they apply to every
        // SmartRefreshLayout created afterwards in the process, not only album screens.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            //全局设置
            layout.setPrimaryColors(new int[]{context.getResources().getColor(R.color.component_album_c506cf4)});
        });
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new WaterDropHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            BallPulseFooter footer = new BallPulseFooter(context);
            footer.setNormalColor(context.getResources().getColor(R.color.component_album_c506cf4));
            footer.setAnimatingColor(context.getResources().getColor(R.color.component_album_c506cf4));
            return footer;
        });
        //获取渠道号
        String c;
        // Any exception while reading the channel meta-data falls back to memoryDefault. This
        // includes a missing metaData bundle, where calling getString on null throws a
        // NullPointerException.
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            c = appInfo.metaData.getString("UMENG_CHANNEL");

        } catch (Exception e) {
            c = "memoryDefault";
            TagLogger.getLogger().error("error" + e);
        }
        // Any channel containing 360 is collapsed to exactly 360, so for example abc360 becomes
        // 360.
        if (!TextUtils.isEmpty(c) && c.contains("360")) {
            c = "360";
        }
        // Covers a key that is absent or empty, where getString returned null or "" without
        // throwing.
        if (TextUtils.isEmpty(c)) {
            c = "memoryDefault";
        }
        // The resolved channel is kept statically in Common for other album code to read.
        Common.channel = c;

        HttpEngine.getInstance(AlbumHttpService.class).initApplicationContext(application);
        // Both interceptors are registered under string keys, HttpRequestHeaderTag and header. The
        // second one is built with the application.
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag", new TaskForceDefaultHeaderInterceptor());
        InterceptorFactory.addInterceptor("header", new HeaderInterceptor(application));

        // Runs before the listener is registered. The listener then keeps Common.U_ID and U_TOKEN
        // in step with later login and logout messages.
        Common.getUserInfo();
        BCenter.registerSynergyListener("AlbumComponent", new SynergyListener() {
            @Override
            public void onMessage(String sourceComponent, String type, String message) {
                Log.d(tag, "onMessage sourceComponent:" + sourceComponent + " type: " + type);
                if ("loginSuccess".equals(type)) {
                    // A loginSuccess message carries the user as JSON. Gson maps it to UserBean,
                    // and the id and token are copied into Common.
                    UserBean userBean = new Gson().fromJson(message, UserBean.class);
                    Common.U_ID = userBean.getuId();
                    Common.U_TOKEN = userBean.getuToken();
                } else if ("logout".equals(type)) {
                    // Logout resets both to empty strings. The adapters compare String.valueOf of
                    // an int uid with U_ID, and that is never "", so after logout every shared
                    // album shows the member icon.
                    Common.U_ID = "";
                    Common.U_TOKEN = "";
                }
            }
        });
        // Glide becomes the engine behind the ImageLoaderManager calls used by the album holders.
        ImageLoaderManager.getInstance().init(application, ImageEngines.EngineType.GLIDE);
        // The provider returns the Application, so AppContext hands out the application context,
        // never an activity.
        AppContext.setContextProvider(new AppContext.ContextProvider() {
            @Override
            public Context getContext() {
                return application;
            }
        });
        // MMKV must be initialized before any MMKV instance is opened.
        MMKV.initialize(application);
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
