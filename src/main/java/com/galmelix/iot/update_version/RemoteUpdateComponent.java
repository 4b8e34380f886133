/*
 * Lifecycle hook for the update component. On init it prepares the HTTP stack and the shared
 * static state the update services use, and it subscribes to messages from other components. The
 * other lifecycle callbacks do nothing. onComponentInit must run before InstallApk executes,
 * because InstallApk starts its activity through the static application stored here.
 */
package com.galmelix.iot.update_version;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;

import java.io.File;

@Attach("RemoteUpdateComponent")
public class RemoteUpdateComponent implements IappComponent {

    public static final boolean outNet = false;

    /**
     * Set in onComponentInit and read by InstallApk; it stays null until init has run.
     */
    public static Application application;

    @SuppressLint("StaticFieldLeak")
    public static String sFileDir = null;

    @Override
    public String getComponentName() {
        return "RemoteUpdateComponent";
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
        HttpEngine.getInstance().initApplicationContext(application);
        this.application = application;
        File filesDir = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        sFileDir = filesDir.getAbsolutePath();

        // Sets the server base URL and turns on request logging, then registers a default-header
        // interceptor under a fixed tag.
        EnvironmentManager.initEnvironment("http://10.251.95.130:8080/");
        EnvironmentManager.setLoggerEnable(true);
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag", new TaskForceDefaultHeaderInterceptor());

        // The listener logs the type of every message it receives. It also logs the parameters,
        // but only when the message comes from IotUpdateComponent with type type_update, and it
        // does nothing else with them.
        BCenter.registerSynergyListener("RemoteUpdateComponent", new SynergyListener() {
            @Override
            public void onMessage(String componentName, String synergyType, String parameters) {
                Log.e("RemoteUpdate", synergyType);
                if ("IotUpdateComponent".equals(componentName)) {
                    if ("type_update".equals(synergyType)) {
                        Log.e("RemoteUpdate", "接收到iot组件信息：" + parameters);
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
