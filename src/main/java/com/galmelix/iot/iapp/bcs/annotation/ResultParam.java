/*
 * Build-time marker that lists result parameter names on a type, plus an extra flag.
 */
package com.galmelix.iot.iapp.bcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ResultParam {
    String[] value();

    boolean extra() default false;
}
