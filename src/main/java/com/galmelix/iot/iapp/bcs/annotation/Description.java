/*
 * Build-time marker that attaches free text to a type, with a generic placeholder as its default.
 */
package com.galmelix.iot.iapp.bcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Description {
    String value() default "This is a service api, function as ...";
}
