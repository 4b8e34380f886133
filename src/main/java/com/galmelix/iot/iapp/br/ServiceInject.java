/*
 * Supplies one component's service routes, name to class, for registerServiceInfo.
 */
package com.galmelix.iot.iapp.br;

import java.util.Map;

public interface ServiceInject {

    String getComponentName();

    Map<String, Class<?>> getServices();
}
