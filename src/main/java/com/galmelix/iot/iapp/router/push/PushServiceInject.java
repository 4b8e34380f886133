/*
 * Registers one service under PushComponent. Its key, JPushAction, differs from the class name
 * JPushService, so lookups must use the key string.
 */
package com.galmelix.iot.iapp.router.push;

import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;
import com.galmelix.iot.push_component.JPushService;

import java.util.HashMap;
import java.util.Map;

@Inject
public class PushServiceInject implements ServiceInject {
    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        serviceMap.put("JPushAction", JPushService.class);

        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "PushComponent";
    }
}
