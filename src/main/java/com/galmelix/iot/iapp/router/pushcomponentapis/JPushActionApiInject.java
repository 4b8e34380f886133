/*
 * Names the "JPushAction" service of "PushComponent" and maps its API names to fully qualified
 * class names held as strings.
 */
package com.galmelix.iot.iapp.router.pushcomponentapis;

import com.galmelix.iot.iapp.bcs.inject.ApiInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class JPushActionApiInject implements ApiInject {


	@Override
	public Map<String, String> getApis() {
		// The values are plain strings, not class literals, so the compiler does not check that
		// the named classes exist.
		Map<String, String> apiMap = new HashMap<>();
		apiMap.put("SetAlias", "com.galmelix.iot.push_component.SetAlign");
		apiMap.put("InitJPush", "com.galmelix.iot.push_component.InitJPush");
		return apiMap;
	}

	@Override
	public String getComponentName() {
		return "PushComponent";
	}

	@Override
	public String getServiceName() {
		return "JPushAction";
	}
}
