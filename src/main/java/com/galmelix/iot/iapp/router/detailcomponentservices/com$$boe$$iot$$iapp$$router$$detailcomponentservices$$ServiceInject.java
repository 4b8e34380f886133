/*
 * Registers "DetailComponent" with no services, as a new empty map on each call.
 */
package com.galmelix.iot.iapp.router.detailcomponentservices;

import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$detailcomponentservices$$ServiceInject implements ServiceInject {


	@Override
	public Map<String, Class<?>> getServices() {
		// Callers get an empty map rather than null, so they can iterate it without a null check.
		Map<String, Class<?>> serviceMap = new HashMap<>();
		return serviceMap;
	}

	@Override
	public String getComponentName() {
		return "DetailComponent";
	}
}
