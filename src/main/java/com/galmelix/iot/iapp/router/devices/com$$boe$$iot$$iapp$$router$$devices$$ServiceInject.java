/*
 * Pairs the component name "DevicesComponent" with a service map holding one entry. getServices
 * builds a new HashMap on each call.
 */
package com.galmelix.iot.iapp.router.devices;

import com.galmelix.iot.component.device.ComponentDevicesService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$devices$$ServiceInject implements ServiceInject {
    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        // The key is a string literal, so renaming the class does not change it.
        serviceMap.put("ComponentDevicesService", ComponentDevicesService.class);

        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "DevicesComponent";
    }
}
