/*
 * Declares the single service of "BottomBarLogicComponent": getServices builds a new map on each
 * call that binds the key "BottomBarLogicService" to its class, and getComponentName names the
 * owning component.
 */
package com.galmelix.iot.iapp.router.bottombarservices;

import com.galmelix.iot.component_bottom_bar_logic.BottomBarLogicService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$bottombarservices$$ServiceInject implements ServiceInject {

    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        // The key is the service's simple class name, so a lookup by that exact string yields this
        // class.
        serviceMap.put("BottomBarLogicService", BottomBarLogicService.class);
        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "BottomBarLogicComponent";
    }
}
