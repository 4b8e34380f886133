/*
 * Exposes a component name and a map from strings to Class objects.
 */
package com.galmelix.iot.iapp.br;

import java.util.Map;

public interface CustomInject {
    String getComponentName();

    Map<String, Class<?>> getOthers();
}
