/*
 * Registers the index screens IndexActivity and LauncherActivity under IndexComponent. The keys
 * equal the class simple names, and getPages returns a new two-entry map on each call.
 */
package com.galmelix.iot.iapp.router.index;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.index.LauncherActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class IndexPageInject implements PageInject {
    @Override
    public Map<String, Class<?>> getPages() {
        Map<String, Class<?>> pageMap = new HashMap<>();
        pageMap.put("IndexActivity", IndexActivity.class);
        pageMap.put("LauncherActivity", LauncherActivity.class);

        return pageMap;
    }

    @Override
    public String getComponentName() {
        return "IndexComponent";
    }
}
