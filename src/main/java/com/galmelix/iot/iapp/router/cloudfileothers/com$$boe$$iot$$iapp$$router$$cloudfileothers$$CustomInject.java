/*
 * Implements CustomInject for the component named CloudFileComponent. getOthers builds a new
 * name-to-class map on each call and leaves it empty, and getComponentName gives the name its
 * entries would belong to.
 */
package com.galmelix.iot.iapp.router.cloudfileothers;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$cloudfileothers$$CustomInject implements CustomInject {
    @Override
    public Map<String, Class<?>> getOthers() {
        // No custom classes here; returns a fresh empty map, never null.
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        return "CloudFileComponent";
    }
}
