/*
 * Registers "PushComponent" with no custom entries, as a new empty map on each call. The push page
 * and API classes return the same component name.
 */
package com.galmelix.iot.iapp.router.pushcomponentcustom;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$pushcomponentcustom$$CustomInject implements CustomInject {


	@Override
	public Map<String, Class<?>> getOthers() {
		Map<String, Class<?>> othersMap = new HashMap<>();
		return othersMap;
	}

	@Override
	public String getComponentName() {
		return "PushComponent";
	}
}
