/*
 * Abstract IappComponent base supplying defaults: priority 7, empty load and unload hooks, no
 * work-thread start, and a base-component text.
 */
package com.galmelix.iot.iapp.br.demo;

import com.galmelix.iot.iapp.br.IappComponent;

public abstract class BaseComponent implements IappComponent {
    @Override
    public String getBasedComponent() {
        // Returns the four-character text "null", not a null reference.
        return "null";
    }

    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public void onComponentLoad() {

    }

    @Override
    public void onComponentUnload() {

    }

    @Override
    public boolean startInWorkThread() {
        return false;
    }

}
