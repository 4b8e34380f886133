/*
 * Implements the CustomInject contract for "VipComponent" and reports no extra classes; the VIP
 * page injector declares its pages under this same component name.
 */
package com.galmelix.iot.iapp.router.vipothers;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName com$$boe$$iot$$iapp$$router$$vipothers$$CustomInject
 * @PackageName com.galmelix.iot.iapp.router.vipothers
 */
@Inject
public  class com$$boe$$iot$$iapp$$router$$vipothers$$CustomInject implements CustomInject {

    public com$$boe$$iot$$iapp$$router$$vipothers$$CustomInject() {
    }

    @Override
    public Map<String,  Class<?>> getOthers() {
        // A new HashMap is returned on each call, empty because nothing is put into it, so this
        // component adds no classes of this kind.
        Map<String,  Class<?>> others = new HashMap<>();
        return others;
    }

    @Override
    public String getComponentName() {
        return "VipComponent";
    }
}
