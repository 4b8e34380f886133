/*
 * Sets up the picture component inside a component framework: the lifecycle hooks mostly log, and
 * onComponentInit configures the shared services the rest of the component relies on. In order, it
 * configures activity tracking, logging, Glide image loading, a context provider, MMKV storage,
 * default SmartRefreshLayout styling, the channel id from manifest meta-data, HTTP header
 * interceptors and a synergy listener. The listener reacts to "loginSuccess" by storing the user's
 * id and token from a JSON message, and to "logout" by cancelling uploads and clearing the token
 * and pending state. Upload, download and file helpers get the context last.
 */
package com.galmelix.iot.component_picture;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.waterdrop.WaterDropHeader;
import com.galmelix.iot.component.detail.model.component.UserBean;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ActivityTracker;
import unnamed.AppContext;
import unnamed.CloudFileService;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import unnamed.DownloadManager;
import unnamed.FileUtil;
import unnamed.ImageEngines;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.PictureCloudApi;
import unnamed.PictureHeaderInterceptor;
import unnamed.PushUploadManager;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.PictureResultCallback;
import unnamed.TagLogger;
import unnamed.UploadImageInfoManager;

/**
 * The annotation value is the same string that getComponentName returns.
 */
@Attach(value = "PictureComponent")
public class PictureComponent implements IappComponent {

    public static final String TAG = "PictureComponent";

    /**
     * Static handle to the Application; it is null until onComponentInit assigns it.
     */
    public static Application application;

    @Override
    public String getComponentName() {
        return "PictureComponent";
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
        TagLogger.getLogger18().info(TAG, "picture component load ");

    }

    @Override
    public void onComponentInit(Application application) {
        TagLogger.getLogger18().info(TAG, "picture component init ");
        // Captured by the anonymous ContextProvider below; because it is effectively final it can
        // be used inside the inner class.
        Context context = application;
        // Assigned before any other setup, so code run later in this method can already read the
        // static field.
        PictureComponent.application = application;

        //初始化activity
        ActivityTracker.track(application);
        // 日志
        LogManager.initLoggerWithLevel(application, 0);
        // Bus logging is off here, while the EnvironmentManager logger below is enabled; the two
        // are switched separately.
        BRouterMessageBus.config().setDebug(false);
        // 初始化图片加载库
        ImageLoaderManager.getInstance().init(context, ImageEngines.EngineType.GLIDE);
        // The provider always returns the Application context captured above, not an Activity, so
        // it stays valid for the whole process.
        AppContext.init(new AppContext.ContextProvider() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        CloudFileService.initManagerAsync(application);
        // 配置全局数据存储系统
        String rootDir = MMKV.initialize(context);
        // MMKV.initialize returns the storage root directory and is logged here. It must run
        // before MMKV.defaultMMKV is used in the login handler below.
        TagLogger.getLogger18().info(TAG, "mmkv root: " + rootDir);
        // 设置全局的初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Every layout using the default initializer gets the same colour resource that
                // the footer uses for its dots.
                layout.setPrimaryColorsId(new int[]{R.color.component_picture_c506cf4});
                // More items load automatically when the user scrolls to the end, without a
                // pull-up gesture.
                layout.setEnableAutoLoadMore(true);
            }
        });
        // 设置全局的 Header 构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new WaterDropHeader(context);
            }
        });
        // 设置全局的 Footer 构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // A new footer is built for each layout. Its normal and animating colours are the
                // same resource, so the dots keep one colour while they animate.
                BallPulseFooter ballPulseFooter = new BallPulseFooter(context);
                ballPulseFooter.setNormalColor(context.getResources().getColor(R.color.component_picture_c506cf4));
                ballPulseFooter.setAnimatingColor(context.getResources().getColor(R.color.component_picture_c506cf4));
                return ballPulseFooter;
            }
        });

        // 初始化渠道号
        String channelId = "memoryDefault";
        try {
            // GET_META_DATA is needed, or info.metaData is not filled. If metaData is null,
            // getString throws and the catch keeps "memoryDefault".
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            channelId = info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            TagLogger.getLogger07().info("error" + e);
        }
        // A missing "UMENG_CHANNEL" key makes getString return null, which falls back to the
        // default here.
        if (channelId == null) {
            channelId = "memoryDefault";
        }

        // Any channel containing "360", for example "360_market", is collapsed to exactly "360".
        // An empty value is left as it is.
        if (!TextUtils.isEmpty(channelId) && channelId.contains("360")) {
            channelId = "360";
        }
        // The resolved channel is stored statically on AccountManager for other code to read.
        AccountManager.channel = channelId;

        // 设置环境
        HttpEngine.getInstance(PictureCloudApi.class).initApplicationContext(context);
        //请求头通用的header，可全局添加
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag", new TaskForceDefaultHeaderInterceptor());

        // Each interceptor is registered under its own key, so the default header interceptor and
        // the picture header interceptor are both added.
        InterceptorFactory.addInterceptor("picture_header", new PictureHeaderInterceptor(context));
        // 配置组经协同监听
        BCenter.registerSynergyListener("PictureComponent", new SynergyListener() {
            @Override
            public void onMessage(String sourceComponent, String type, String message) {
                TagLogger.getLogger18().debug(TAG, "onMessage sourceComponent:" + sourceComponent + " type: " + type);
                // Only "loginSuccess" and "logout" change state; any other message type is only
                // logged.
                if (type.equals("loginSuccess")) { // loginSuccess
                    // 登录
                    if (!TextUtils.isEmpty(message)) {
                        // 组经协同传递的数据为json格式
                        UserBean user = new Gson().fromJson(message, UserBean.class);
                        // The user id and token from the parsed UserBean replace the previous
                        // account's values.
                        AccountManager.userId = user.getuId();
                        AccountManager.token = user.getuToken();
                        MMKV mmkv = MMKV.defaultMMKV();
                        // Three per-user flags in the default MMKV store are reset to false so the
                        // new account does not inherit the previous account's settings.
                        mmkv.encode("has_get_server_status", false);
                        mmkv.encode("auto_upload", false);
                        mmkv.encode("filter_screen_shot", false);
                        TagLogger.getLogger07().info("user change");
                        // 发出用户变更通知
                        BRouterMessageBus.get("pic_user_change").post(true);
                    }
                } else if (type.equals("logout")) { // 当前账号失效或者从登录转未登录
                    // 取消自动上传
                    UploadImageInfoManager.getInstance().cancelUploadOnLogout();
                    // 清空分享上传任务
                    PushUploadManager.getInstance().clearAll();
                    // 退出时清空token和缓存的任务
                    AccountManager.token = "";
                    // The pending list, the cache and the count are cleared together so the count
                    // stays consistent with the emptied collections.
                    AccountManager.pendingList.clear();
                    AccountManager.pendingCache.clear();
                    AccountManager.pendingCount = 0;
                }
            }
        });
        // When reset is true, auto-upload records tagged "cloudAuto" are deleted; when it is
        // false, nothing happens.
        AccountManager.setAccountCallback(new PictureResultCallback() {
            @Override
            public void onResult(boolean reset) {
                if (reset) {
                    // 清空自动上传的任务
                    UploadImageInfoManager.getInstance().deleteAutoUploadRecords("cloudAuto");
                }
            }
        });

        // 初始化上传下载
        UploadImageInfoManager.getInstance().init(context);
        // The push-upload and download managers only receive the Application context here, after
        // the upload manager has been initialised.
        PushUploadManager.getInstance().setContext(context);
        DownloadManager.getInstance().setContext(context);

        // 开启打印
        EnvironmentManager.setLoggerEnable(true);
        List<String> includePath = new ArrayList<>();
        // The external storage root is the single path passed to FileUtil.init.
        includePath.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        FileUtil.init(context, includePath);
    }

    @Override
    public void onComponentStop() {
        // Stopping and unloading only log; nothing set up in onComponentInit is released here.
        TagLogger.getLogger18().info(TAG, "picture component stop ");

    }

    @Override
    public void onComponentUnload() {
        TagLogger.getLogger18().info(TAG, "picture component unload ");
    }

    @Override
    public boolean onComponentCall() {
        return false;
    }


}
