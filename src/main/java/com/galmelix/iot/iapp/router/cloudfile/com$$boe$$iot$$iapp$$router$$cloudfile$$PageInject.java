/*
 * Implements the PageInject contract for "CloudFileComponent" and reports an empty page map, so
 * this component lists no page classes with the router library.
 */
package com.galmelix.iot.iapp.router.cloudfile;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName com$$boe$$iot$$iapp$$router$$cloudfile$$PageInject
 * @PackageName com.galmelix.iot.iapp.router.cloudfile
 */
@Inject
public  class com$$boe$$iot$$iapp$$router$$cloudfile$$PageInject implements PageInject {

    public com$$boe$$iot$$iapp$$router$$cloudfile$$PageInject() {
    }

    @Override
    public Map<String,  Class<?>> getPages() {
        // A new map is made on each call; a page would appear as a name key mapped to its class,
        // the way the VIP page injector lists VipActivity.
        Map<String,  Class<?>> pages = new HashMap<>();
        return pages;
    }

    @Override
    public String getComponentName() {
        return "CloudFileComponent";
    }
}
