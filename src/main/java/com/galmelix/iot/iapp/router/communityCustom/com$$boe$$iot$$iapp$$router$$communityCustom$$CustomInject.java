package com.galmelix.iot.iapp.router.communityCustom;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$communityCustom$$CustomInject implements CustomInject {
    @Override
    public Map<String, Class<?>> getOthers() {
        // This component adds no custom classes; a new empty map is returned each call.
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        // Same name as the communityPages PageInject, so both register under one component.
        return "CommunityComponent";
    }
}
