/*
 * Registers no extra classes for the component named "IndexComponent": getOthers returns a new
 * empty HashMap on each call, and getComponentName names the owning component.
 */
package com.galmelix.iot.iapp.router.indexothers;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$indexothers$$CustomInject implements CustomInject {

    @Override
    public Map<String, Class<?>> getOthers() {
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        return "IndexComponent";
    }
}
