/*
 * Publishes, for "RemoteUpdateComponent" and its service "UpdateApkVersionService", a table from
 * API name to fully qualified class name through the ApiInject contract, so the router library can
 * find the class that handles each remote-update API.
 */
package com.galmelix.iot.iapp.router.remoteupdate;

import com.galmelix.iot.iapp.bcs.inject.ApiInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName UpdateApkVersionServiceApiInject
 * @PackageName com.galmelix.iot.iapp.router.remoteupdate
 */
@Inject
public  class UpdateApkVersionServiceApiInject implements ApiInject {

    public UpdateApkVersionServiceApiInject() {
    }

    @Override
    public Map<String,  String> getApis() {
        // The values are class names held as strings, not Class objects, so nothing here loads
        // them; a key need not match its class, as "DownloadApk" maps to DownHttpApk.
        Map<String,  String> apis = new HashMap<>();
        apis.put("CheckVersion", "com.galmelix.iot.update_version.CheckVersion");
        apis.put("UploadApk", "com.galmelix.iot.update_version.UploadApk");
        apis.put("CancelDownloadApk", "com.galmelix.iot.update_version.CancelDownloadApk");
        apis.put("DownloadApk", "com.galmelix.iot.update_version.DownHttpApk");
        apis.put("InstallApk", "com.galmelix.iot.update_version.InstallApk");
        return apis;
    }

    @Override
    public String getComponentName() {
        return "RemoteUpdateComponent";
    }

    /**
     * Equals the service URL and token that the CommonApkVersionService provider uses, which ties
     * these APIs to that running service.
     */
    @Override
    public String getServiceName() {
        return "UpdateApkVersionService";
    }
}
