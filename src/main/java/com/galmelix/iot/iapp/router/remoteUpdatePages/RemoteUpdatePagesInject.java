/*
 * Declares pages for RemoteUpdateComponent; getPages returns a new, empty map on each call, so no
 * screens are registered.
 */
package com.galmelix.iot.iapp.router.remoteUpdatePages;

import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class RemoteUpdatePagesInject implements PageInject {
    @Override
    public Map<String, Class<?>> getPages() {
        Map<String, Class<?>> pageMap = new HashMap<>();

        return pageMap;
    }

    @Override
    public String getComponentName() {
        return "RemoteUpdateComponent";
    }
}
