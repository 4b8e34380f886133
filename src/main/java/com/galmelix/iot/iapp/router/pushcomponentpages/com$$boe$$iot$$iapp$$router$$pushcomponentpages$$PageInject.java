/*
 * Registers "PushComponent" with an empty page table, returning a new empty map on each call
 * rather than null.
 */
package com.galmelix.iot.iapp.router.pushcomponentpages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$pushcomponentpages$$PageInject implements PageInject {


	@Override
	public Map<String, Class<?>> getPages() {
		Map<String, Class<?>> pageMap = new HashMap<>();
		return pageMap;
	}

	@Override
	public String getComponentName() {
		return "PushComponent";
	}
}
