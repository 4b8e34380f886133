/*
 * Build-time marker that gives a type a service name, a host and a keepAlive flag.
 */
package com.galmelix.iot.iapp.bcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Api {
    String name();

    String host();

    boolean keepAlive();
}
