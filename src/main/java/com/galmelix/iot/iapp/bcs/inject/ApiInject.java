/*
 * Exposes two name strings and a string-to-string map through getters.
 */
package com.galmelix.iot.iapp.bcs.inject;

import java.util.Map;

public interface ApiInject {
    String getComponentName();

    String getServiceName();

    Map<String, String> getApis();
}
