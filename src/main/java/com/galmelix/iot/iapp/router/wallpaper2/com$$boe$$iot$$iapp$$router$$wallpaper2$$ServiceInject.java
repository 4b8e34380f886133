/*
 * Declares the services of "WallpaperComponent" through the ServiceInject contract, mapping a
 * service name to its implementing class for the router library.
 */
package com.galmelix.iot.iapp.router.wallpaper2;

import com.galmelix.iot.component.wallpaper.WallpaperService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName com$$boe$$iot$$iapp$$router$$wallpaper2$$ServiceInject
 * @PackageName com.galmelix.iot.iapp.router.wallpaper2
 */
@Inject
public  class com$$boe$$iot$$iapp$$router$$wallpaper2$$ServiceInject implements ServiceInject {

    public com$$boe$$iot$$iapp$$router$$wallpaper2$$ServiceInject() {
    }

    @Override
    public Map<String,  Class<?>> getServices() {
        // A fresh map per call with one entry whose key matches the simple name of
        // WallpaperService, the same pattern the login injector follows.
        Map<String,  Class<?>> services = new HashMap<>();
        services.put("WallpaperService", WallpaperService.class);
        return services;
    }

    @Override
    public String getComponentName() {
        return "WallpaperComponent";
    }
}
