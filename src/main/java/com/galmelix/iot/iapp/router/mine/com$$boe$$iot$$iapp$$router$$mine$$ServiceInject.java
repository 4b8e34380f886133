/*
 * Registers two services under MineComponent, ComponentMineService and ComponentUpgradeService,
 * each keyed by its class simple name. getServices builds a new two-entry map on each call, so
 * callers can safely alter the result.
 */
package com.galmelix.iot.iapp.router.mine;

import com.galmelix.iot.component.mine.ComponentMineService;
import com.galmelix.iot.component.mine.upgrade.ComponentUpgradeService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$mine$$ServiceInject implements ServiceInject {
    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        serviceMap.put("ComponentMineService", ComponentMineService.class);
        serviceMap.put("ComponentUpgradeService", ComponentUpgradeService.class);

        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "MineComponent";
    }
}
