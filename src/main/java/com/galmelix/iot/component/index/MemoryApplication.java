/*
 * Sets up process-wide services when the application starts and exposes the application object and
 * a shared DataHelper. onCreate registers a context provider and configures the network
 * environment with a default base URL and error messages. It then starts logging, image loading,
 * HTTP, component routing, analytics, push, crash reporting and Baidu Map, and registers itself
 * for activity lifecycle callbacks that log creation, resume and destruction. On Android 9 and
 * later it gives WebView a separate data directory in every process other than the main one.
 */
package com.galmelix.iot.component.index;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import unnamed.ApiEnvironment;
import unnamed.AppContext;
import unnamed.AppInfoUtil;
import unnamed.DataHelper;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.SdkManager;
import unnamed.TagLogger;
import unnamed.ToastUtil2;

public class MemoryApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    public static MemoryApplication instance;
    /**
     * Created lazily by getHelper and kept for the life of the process.
     */
    public DataHelper dataHelper;

    public static MemoryApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The provider returns this application object, so code asking AppContext for a context
        // gets the application rather than an activity.
        AppContext.setProvider(new AppContext.ContextProvider() {
            @Override
            public Context getContext() {
                return MemoryApplication.this;
            }
        });
        //设置应用使用的默认域名
        String url = "https://api.example/";
        ImageLoaderManager.getInstance().init(this);
        // Sets the global base URL plus the texts used for network errors and for having no
        // connection.
        EnvironmentManager.configGlobalEnvironment(url);
        EnvironmentManager.setNetErrorMsg(getString(R.string.component_index_net_error_tips));
        EnvironmentManager.setNetDisconnectMsg(getString(R.string.component_index_no_net_work_tips));

        LogManager.initLoggerWithLevel(this, 0);
        HttpEngine.getInstance(ApiEnvironment.class).initApplicationContext(this);
        IappComponentManager.init(this);
        EnvironmentManager.setLoggerEnable(true);
        SdkManager.getInstance().init(this);
        // Stays -1 when the device id is null or not a decimal number that fits in an int, or when
        // its lookup throws; the error is only logged.
        int userId = -1;
        try {
            userId = Integer.parseInt(ToastUtil2.getDeviceId());
        } catch (Exception e) {
            TagLogger.getInstance().log("error" + e);
        }
        UMConfigure.init(this, null,
                null, userId, "");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Asks the push component, through BCenter, to run its InitJPush service with logging off,
        // using the application as context.
        BCenter.obtainBuilder("PushComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("JPushAction")
                .setServiceApi("InitJPush")
                .addParam("loggerMode", "false")
                .setContext(this)
                .build()
                .post();
        // Registers this object, so the callback methods below run for every activity in the
        // process.
        registerActivityLifecycleCallbacks(this);
        initCrashReport();
        initBaiduMap();

        // From API 28, WebView cannot share one data directory between processes, so each
        // secondary process gets a suffix named after itself. The main process, whose name equals
        // the package name, keeps the default directory. A null or empty name skips the suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getCurrentProcessName(this);
            String packageName = this.getPackageName();
            if (!packageName.equals(processName) && !TextUtils.isEmpty(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        SDKInitializer.initialize(this);
        // BD09LL makes the map SDK use Baidu's latitude and longitude coordinates.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * Configures Bugly with the app's version name and package name and a report delay of 20000 ms
     * (20 s); the third argument true turns on Bugly's debug mode.
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion(AppInfoUtil.getVersionName());
        strategy.setAppPackageName(AppInfoUtil.getPackageName());
        strategy.setAppReportDelay(20000);
        /* 初始化Bugly */
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process. Returns null for a
     * null context or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : processInfoList) {
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName;
            }
        }
        return null;
    }

    /**
     * Only created, resumed and destroyed events are logged, tagged "activity" with the activity's
     * class name relative to the package; the other callbacks are empty.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        TagLogger.getInstance().log("activity", activity.getLocalClassName() + " oncreate");

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        TagLogger.getInstance().log("activity", activity.getLocalClassName() + " onActivityResumed");

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        TagLogger.getInstance().log("activity", activity.getLocalClassName() + " onActivityDestroyed");
    }

    /**
     * The context must belong to this application, since its application context is cast to
     * MemoryApplication. The first call creates the DataHelper, and later calls return the same
     * one.
     */
    public static DataHelper getHelper(Context context) {
        MemoryApplication application = (MemoryApplication) context.getApplicationContext();
        if (application.dataHelper == null) {
            application.dataHelper = application.createDataHelper();
        }
        return application.dataHelper;
    }

    private DataHelper createDataHelper() {
        return new DataHelper(this);
    }
}
