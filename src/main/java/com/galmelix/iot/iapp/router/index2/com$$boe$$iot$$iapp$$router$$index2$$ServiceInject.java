/*
 * Names "IndexComponent" as the owner of a service map with one entry, the key
 * "ComponentIndexService" mapped to that class. Each getServices call fills a new HashMap.
 */
package com.galmelix.iot.iapp.router.index2;

import com.galmelix.iot.component.index.ComponentIndexService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$index2$$ServiceInject implements ServiceInject {
    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        serviceMap.put("ComponentIndexService", ComponentIndexService.class);

        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "IndexComponent";
    }
}
