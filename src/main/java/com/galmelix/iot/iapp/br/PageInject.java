/*
 * Supplies one component's page routes, name to class, for registerPagesInfo.
 */
package com.galmelix.iot.iapp.br;

import java.util.Map;

public interface PageInject {

    String getComponentName();

    Map<String, Class<?>> getPages();
}
