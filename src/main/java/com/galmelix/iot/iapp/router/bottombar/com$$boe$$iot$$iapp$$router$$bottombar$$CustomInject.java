/*
 * Supplies the router library's CustomInject contract for the component named
 * "BottomBarLogicComponent" and reports no extra classes for it.
 */
package com.galmelix.iot.iapp.router.bottombar;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName com$$boe$$iot$$iapp$$router$$bottombar$$CustomInject
 * @PackageName com.galmelix.iot.iapp.router.bottombar
 */
@Inject
public  class com$$boe$$iot$$iapp$$router$$bottombar$$CustomInject implements CustomInject {

    public com$$boe$$iot$$iapp$$router$$bottombar$$CustomInject() {
    }

    @Override
    public Map<String,  Class<?>> getOthers() {
        // Each call builds a new HashMap, so callers get a mutable map that no other call shares;
        // it stays empty because nothing is put into it.
        Map<String,  Class<?>> others = new HashMap<>();
        return others;
    }

    @Override
    public String getComponentName() {
        return "BottomBarLogicComponent";
    }
}
