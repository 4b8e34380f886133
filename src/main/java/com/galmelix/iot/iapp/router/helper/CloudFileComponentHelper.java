/*
 * Declares an empty final class that holds no navigation methods.
 */
package com.galmelix.iot.iapp.router.helper;

public final class CloudFileComponentHelper {

}
