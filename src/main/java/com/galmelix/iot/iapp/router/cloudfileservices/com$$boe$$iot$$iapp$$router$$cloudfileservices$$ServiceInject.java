/*
 * Declares the services of "CloudFileComponent": each call to getServices builds a new two-entry
 * map from service name to class, one for downloads and one for uploads, and getComponentName
 * names the component that owns them.
 */
package com.galmelix.iot.iapp.router.cloudfileservices;

import com.galmelix.iot.cfc.DownloadFileService;
import com.galmelix.iot.cfc.UploadFileService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$cloudfileservices$$ServiceInject implements ServiceInject {

    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        // Keys are distinct, so neither put overwrites the other and the map always holds exactly
        // two entries.
        serviceMap.put("DownloadFileService", DownloadFileService.class);
        serviceMap.put("UploadFileService", UploadFileService.class);
        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "CloudFileComponent";
    }
}
