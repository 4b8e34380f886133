/*
 * Registers a component named CloudFileComponent whose only real work is in onComponentInit: it
 * stores the Application in a static field that the download service uses as its context, and it
 * starts the logger with it. The other callbacks only log, do nothing or return fixed values: no
 * base component, no work-thread start, priority zero and calls not handled.
 */
package com.galmelix.iot.cfc;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;

import unnamed.LogManager;

@Attach("CloudFileComponent")
public class CloudFileComponent implements IappComponent {

    public static Context applicationContext;

    @Override
    public String getComponentName() {
        return "CloudFileComponent";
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
        Log.e("CloudFileComponent", "CloudFile Component init ");
    }

    @Override
    public void onComponentInit(Application application) {
        Log.e("CloudFileComponent", "on component init");
        // The context is stored before initLogger runs, so it is already set even if logger setup
        // throws.
        applicationContext = application;
        LogManager.initLogger(application);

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

    /**
     * Every CloudFileManagerNew call in the services gets its context here; it returns null
     * until onComponentInit has run.
     */
    public static Context getContext() {
        return applicationContext;
    }

}
