/*
 * Registers one service under RemoteUpdateComponent, keyed UpdateApkVersionService but backed by
 * CommonApkVersionService. The component name matches RemoteUpdatePagesInject, which adds no
 * pages.
 */
package com.galmelix.iot.iapp.router.remoteUpdate;

import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;
import com.galmelix.iot.update_version.CommonApkVersionService;

import java.util.HashMap;
import java.util.Map;

@Inject
public class RemoteUpdateServiceInject implements ServiceInject {
    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        serviceMap.put("UpdateApkVersionService",CommonApkVersionService.class);
        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "RemoteUpdateComponent";
    }
}
