/*
 * Declares custom entries for DevicesComponent; getOthers returns a new, empty map on each call,
 * so this component contributes no custom entries.
 */
package com.galmelix.iot.iapp.router.devicesCustom;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$devicesCustom$$CustomInject implements CustomInject {
    @Override
    public Map<String, Class<?>> getOthers() {
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        // Matches the name returned by the devicesPages PageInject, so pages and custom entries
        // share one component.
        return "DevicesComponent";
    }
}
