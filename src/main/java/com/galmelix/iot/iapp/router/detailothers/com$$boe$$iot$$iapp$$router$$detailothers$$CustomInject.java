/*
 * Implements CustomInject for DetailComponent. Its getOthers hands back a map from names to
 * classes that holds no entries, and getComponentName gives the component name the map is reported
 * under.
 */
package com.galmelix.iot.iapp.router.detailothers;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$detailothers$$CustomInject implements CustomInject {
    @Override
    public Map<String, Class<?>> getOthers() {
        // Nothing registered; a new empty map is returned each call.
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        return "DetailComponent";
    }
}
