/*
 * Maps page names to activity classes for "LoginComponent": getPages builds a new map on each call
 * with seven entries, each keyed by the activity's simple class name, and getComponentName names
 * the component that owns those pages. A caller that holds a page name can look up the activity
 * class to open. Because the map is a HashMap, iteration order need not match the order of the put
 * calls below.
 */
package com.galmelix.iot.iapp.router.loginpages;

import com.galmelix.iot.component.login.ui.BindActivity;
import com.galmelix.iot.component.login.ui.LTestActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component.login.ui.LoginSuccessTestActivity;
import com.galmelix.iot.component.login.ui.LoginTestActivity;
import com.galmelix.iot.component.login.ui.RegisterOrForgetActivity;
import com.galmelix.iot.component.login.ui.WebViewActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$loginpages$$PageInject implements PageInject {

    @Override
    public Map<String, Class<?>> getPages() {
        // All seven keys differ, so no entry replaces another; adding a page under an existing key
        // would silently overwrite the earlier class.
        Map<String, Class<?>> pageMap = new HashMap<>();
        pageMap.put("LoginSuccessTestActivity", LoginSuccessTestActivity.class);
        pageMap.put("RegisterOrForgetActivity", RegisterOrForgetActivity.class);
        pageMap.put("LoginActivity", LoginActivity.class);
        pageMap.put("BindActivity", BindActivity.class);
        pageMap.put("LTestActivity", LTestActivity.class);
        pageMap.put("WebViewActivity", WebViewActivity.class);
        pageMap.put("LoginTestActivity", LoginTestActivity.class);
        return pageMap;
    }

    @Override
    public String getComponentName() {
        return "LoginComponent";
    }
}
