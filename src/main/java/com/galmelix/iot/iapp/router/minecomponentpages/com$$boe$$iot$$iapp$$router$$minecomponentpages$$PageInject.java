/*
 * Gathers the mine component's pages into one name-to-class table reported under "MineComponent".
 * Each key is the simple name of the class it maps to. getPages builds the table afresh on each
 * call, so no two callers share it.
 */
package com.galmelix.iot.iapp.router.minecomponentpages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$minecomponentpages$$PageInject implements PageInject {


	@Override
	public Map<String, Class<?>> getPages() {
		// HashMap keeps no insertion order, so callers that iterate the result must not rely on
		// the order of the put calls below. A repeated key would silently replace the earlier
		// entry.
		Map<String, Class<?>> pageMap = new HashMap<>();
		pageMap.put("SuggestActivity", com.galmelix.iot.component.mine.ui.SuggestActivity.class);
		pageMap.put("MineFragment", com.galmelix.iot.component.mine.ui.MineFragment.class);
		pageMap.put("CloseAccountActivity", com.galmelix.iot.component.mine.ui.CloseAccountActivity.class);
		pageMap.put("MessageHomeActivity", com.galmelix.iot.component.mine.ui.MessageHomeActivity.class);
		pageMap.put("NickNameSettingActivity", com.galmelix.iot.component.mine.ui.NickNameSettingActivity.class);
		pageMap.put("MessageListActivity", com.galmelix.iot.component.mine.ui.MessageListActivity.class);
		pageMap.put("MineActivity", com.galmelix.iot.component.mine.ui.MineActivity.class);
		pageMap.put("SettingActivity", com.galmelix.iot.component.mine.ui.SettingActivity.class);
		pageMap.put("UserHeadIconActivity", com.galmelix.iot.component.mine.ui.UserHeadIconActivity.class);
		pageMap.put("AgreementActivity", com.galmelix.iot.component.mine.ui.AgreementActivity.class);
		pageMap.put("PersonalInfoActivity", com.galmelix.iot.component.mine.ui.PersonalInfoActivity.class);
		pageMap.put("AppVersionActivity", com.galmelix.iot.component.mine.ui.AppVersionActivity.class);
		// This class comes from the squarecrop package rather than ui, yet its key is still only
		// the simple class name.
		pageMap.put("UserPhotoCropActivity", com.galmelix.iot.component.mine.squarecrop.UserPhotoCropActivity.class);
		return pageMap;
	}

	@Override
	public String getComponentName() {
		return "MineComponent";
	}
}
