/*
 * Supplies custom entries for LoginComponent; getOthers returns a new, empty map on each call, so
 * no extra classes are registered.
 */
package com.galmelix.iot.iapp.router.login;

import com.galmelix.iot.iapp.br.CustomInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class LoginCustomInject implements CustomInject {
    @Override
    public Map<String, Class<?>> getOthers() {
        Map<String, Class<?>> othersMap = new HashMap<>();
        return othersMap;
    }

    @Override
    public String getComponentName() {
        return "LoginComponent";
    }
}
