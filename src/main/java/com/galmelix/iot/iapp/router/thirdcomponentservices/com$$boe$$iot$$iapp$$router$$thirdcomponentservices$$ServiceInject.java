/*
 * Registers two service classes for "ThirdComponent", keyed by simple class name, in a map built
 * fresh on each call. The third page class uses the same component name and lists its pages
 * separately.
 */
package com.galmelix.iot.iapp.router.thirdcomponentservices;

import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$thirdcomponentservices$$ServiceInject implements ServiceInject {


	@Override
	public Map<String, Class<?>> getServices() {
		Map<String, Class<?>> serviceMap = new HashMap<>();
		serviceMap.put("ComponentThirdLoginService", com.galmelix.iot.component.ComponentThirdLoginService.class);
		serviceMap.put("ComponentThirdService", com.galmelix.iot.component.ComponentThirdService.class);
		return serviceMap;
	}

	@Override
	public String getComponentName() {
		return "ThirdComponent";
	}
}
