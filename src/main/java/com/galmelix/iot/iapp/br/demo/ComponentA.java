/*
 * Implements IappComponent directly with fixed answers: a constant name, priority 0, empty init,
 * load, stop and unload hooks, false from the call and work-thread queries, and no base component.
 */
package com.galmelix.iot.iapp.br.demo;

import android.app.Application;

import com.galmelix.iot.iapp.br.IappComponent;

public class ComponentA implements IappComponent {
    @Override
    public String getComponentName() {
        return "ComponentA第17次";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onComponentInit(Application context) {

    }

    @Override
    public void onComponentLoad() {

    }

    @Override
    public boolean onComponentCall() {
        return false;
    }

    @Override
    public void onComponentStop() {

    }

    @Override
    public void onComponentUnload() {

    }

    @Override
    public boolean startInWorkThread() {
        return false;
    }

    @Override
    public String getBasedComponent() {
        // A null reference here, unlike the "null" text returned by BaseComponent.
        return null;
    }
}
