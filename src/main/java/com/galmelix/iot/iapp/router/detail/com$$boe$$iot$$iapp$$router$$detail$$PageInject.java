/*
 * Maps the page key "RecycleBinActivity" to its activity class under the component name
 * "DetailComponent". Each call to getPages builds and returns a new HashMap.
 */
package com.galmelix.iot.iapp.router.detail;

import com.galmelix.iot.component.detail.RecycleBinActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$detail$$PageInject implements PageInject {
    @Override
    public Map<String, Class<?>> getPages() {
        Map<String, Class<?>> pageMap = new HashMap<>();
        // The key is the same string that DetailComponentHelper uses as its action name.
        pageMap.put("RecycleBinActivity", RecycleBinActivity.class);

        return pageMap;
    }

    @Override
    public String getComponentName() {
        return "DetailComponent";
    }
}
