/*
 * Publishes the one bottom-bar activity under "BottomBarLogicComponent", keyed by the simple name
 * of its class.
 */
package com.galmelix.iot.iapp.router.bottombarlogiccomponentpages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$bottombarlogiccomponentpages$$PageInject implements PageInject {


	@Override
	public Map<String, Class<?>> getPages() {
		// A new map is built on every call, so a caller that changes the result cannot affect
		// later calls.
		Map<String, Class<?>> pageMap = new HashMap<>();
		pageMap.put("BottomBarLogicActivity", com.galmelix.iot.component_bottom_bar_logic.BottomBarLogicActivity.class);
		return pageMap;
	}

	@Override
	public String getComponentName() {
		return "BottomBarLogicComponent";
	}
}
