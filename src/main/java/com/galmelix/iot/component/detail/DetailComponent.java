/*
 * Component registered as DetailComponent that, on init, prepares the detail module's networking,
 * image loading and logging, then listens for cross-component messages. onComponentInit runs the
 * setup steps in sequence and registers a SynergyListener keyed by getComponentName. That listener
 * keeps DetailSession's user id and token in step with login and logout commands from
 * LoginComponent and forwards login data on the message bus. The other lifecycle hooks do nothing.
 */
package com.galmelix.iot.component.detail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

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

import unnamed.AlbumTypeConst;
import unnamed.DetailHttpService;
import unnamed.DetailInterceptor;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.TagLogger;
import unnamed.DetailSession;

@Attach("DetailComponent")
public class DetailComponent implements IappComponent {
    @Override
    public String getComponentName() {
        return "DetailComponent";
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

        Log.e("DetailComponent", "Sample component init ");

        // Binds the HTTP engine for DetailHttpService to the application context.
        HttpEngine.getInstance(DetailHttpService.class).initApplicationContext(application);

        // Fallback kept when the meta-data lookup throws, for example when the manifest has no
        // meta-data bundle and metaData is null; a missing key instead yields null, which the
        // check below allows for.
        String channelName = "memoryDefault";
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception ex) {
            TagLogger.getLogger07().log("error" + ex);
        }

        if (channelName != null && channelName.contains("360")) {
        }
        AlbumTypeConst.moduleName = "detail";
        // Interceptors are registered under string tags: one shared header interceptor and one for
        // this module.
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag", new TaskForceDefaultHeaderInterceptor());
        InterceptorFactory.addInterceptor("detail", new DetailInterceptor());
        ImageLoaderManager.getInstance().init(application);
        LogManager.initLogger(application);
        EnvironmentManager.setLoggerEnable(true);

        BCenter.registerSynergyListener(getComponentName(), new SynergyListener() {
            @Override
            public void onMessage(String source, String cmd, String data) {

                // Every message is logged with its source and command; only those from
                // LoginComponent change any state.
                TagLogger.getLogger07().log( getComponentName() + "  " + source + "  " + cmd);

                if ("LoginComponent".equals(source)) {
                    if ("loginSuccess".equals(cmd)) {

                        // data is parsed as UserBean JSON, and its uId and uToken are read next.
                        UserBean userBean = new Gson().fromJson(data, UserBean.class);
                        // The session is updated before the bus post, so subscribers reading
                        // DetailSession already see the new uId and uToken.
                        DetailSession.getInstance().setUId(userBean.getuId());
                        DetailSession.getInstance().setUToken(userBean.getuToken());
                        // 执行全局登录成功的操作,可通知全局
                        BRouterMessageBus.get(AlbumTypeConst.busName, UserBean.class).post(userBean);

                    } else if ("logout".equals(cmd)) {

                        // Logout resets both values to empty strings rather than null, and posts
                        // nothing on the bus.
                        DetailSession.getInstance().setUId("");
                        DetailSession.getInstance().setUToken("");
                    }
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
