/*
 * Declares no services for the component named "PictureComponent": getServices returns a new empty
 * HashMap on each call, and getComponentName names the owning component.
 */
package com.galmelix.iot.iapp.router.pictureservices;

import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$pictureservices$$ServiceInject implements ServiceInject {

    @Override
    public Map<String, Class<?>> getServices() {
        Map<String, Class<?>> serviceMap = new HashMap<>();
        return serviceMap;
    }

    @Override
    public String getComponentName() {
        return "PictureComponent";
    }
}
