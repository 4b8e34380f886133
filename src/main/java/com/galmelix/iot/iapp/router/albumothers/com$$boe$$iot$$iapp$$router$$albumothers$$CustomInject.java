/*
 * Registers no extra classes for the component named "AlbumComponent": getOthers builds and
 * returns a new empty HashMap on each call, and getComponentName names the component that map
 * belongs to.
 */
package com.galmelix.iot.iapp.router.albumothers;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$albumothers$$CustomInject implements CustomInject {

    @Override
    public Map<String, Class<?>> getOthers() {
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        return "AlbumComponent";
    }
}
