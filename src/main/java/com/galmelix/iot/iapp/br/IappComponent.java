/*
 * A component contract of name, base and priority getters plus lifecycle hooks; only the init hook
 * receives the Application.
 */
package com.galmelix.iot.iapp.br;

import android.app.Application;

public interface IappComponent {

    String getComponentName();

    String getBasedComponent();

    int getPriority();

    void onComponentInit(Application application);

    void onComponentLoad();

    boolean onComponentCall();

    boolean startInWorkThread();

    void onComponentUnload();

    void onComponentStop();
}
