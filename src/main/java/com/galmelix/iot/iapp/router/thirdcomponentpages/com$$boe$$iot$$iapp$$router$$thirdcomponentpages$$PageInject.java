/*
 * Publishes two pages for "ThirdComponent", a share activity and a login activity, each keyed by
 * its simple class name.
 */
package com.galmelix.iot.iapp.router.thirdcomponentpages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$thirdcomponentpages$$PageInject implements PageInject {


	@Override
	public Map<String, Class<?>> getPages() {
		Map<String, Class<?>> pageMap = new HashMap<>();
		// ShareActivity comes from component.share, outside the component.third packages, yet it
		// is registered under this component.
		pageMap.put("ShareActivity", com.galmelix.iot.component.share.ShareActivity.class);
		pageMap.put("ThirdLoginActivity", com.galmelix.iot.component.third.ui.ThirdLoginActivity.class);
		return pageMap;
	}

	@Override
	public String getComponentName() {
		return "ThirdComponent";
	}
}
