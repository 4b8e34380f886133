/*
 * Declares the services of "LoginComponent" to the router library through the ServiceInject
 * contract, as a map from service name to implementing class.
 */
package com.galmelix.iot.iapp.router.login;

import com.galmelix.iot.component.login.ComponentLoginService;
import com.galmelix.iot.iapp.br.ServiceInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName com$$boe$$iot$$iapp$$router$$login$$ServiceInject
 * @PackageName com.galmelix.iot.iapp.router.login
 */
@Inject
public  class com$$boe$$iot$$iapp$$router$$login$$ServiceInject implements ServiceInject {

    public com$$boe$$iot$$iapp$$router$$login$$ServiceInject() {
    }

    @Override
    public Map<String,  Class<?>> getServices() {
        // A fresh map per call holds one entry, and its key string is the same as the simple name
        // of the class it maps to.
        Map<String,  Class<?>> services = new HashMap<>();
        services.put("ComponentLoginService", ComponentLoginService.class);
        return services;
    }

    @Override
    public String getComponentName() {
        return "LoginComponent";
    }
}
