package com.galmelix.iot.iapp.router.cloudFile;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class CloudFileCustomInject implements CustomInject {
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
