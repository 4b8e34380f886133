/*
 * Reports the component name "CommunityComponent" with a name-to-class service map that is left
 * empty, so this component declares no services here.
 */
package com.galmelix.iot.iapp.router.community;

import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$community$$ServiceInject implements ServiceInject {
    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();

        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "CommunityComponent";
    }
}
