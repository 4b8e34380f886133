/*
 * Lists the page classes of "VipComponent" for the router library through the PageInject contract;
 * the VIP CustomInject uses the same component name.
 */
package com.galmelix.iot.iapp.router.vippage;

import com.galmelix.iot.component.vip.VipActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName com$$boe$$iot$$iapp$$router$$vippage$$PageInject
 * @PackageName com.galmelix.iot.iapp.router.vippage
 */
@Inject
public  class com$$boe$$iot$$iapp$$router$$vippage$$PageInject implements PageInject {

    public com$$boe$$iot$$iapp$$router$$vippage$$PageInject() {
    }

    @Override
    public Map<String,  Class<?>> getPages() {
        // A new map per call with one entry, keyed by the simple name "VipActivity" and mapped to
        // that activity class.
        Map<String,  Class<?>> pages = new HashMap<>();
        pages.put("VipActivity", VipActivity.class);
        return pages;
    }

    @Override
    public String getComponentName() {
        return "VipComponent";
    }
}
