/*
 * Declares a type annotation with an optional string value that is kept in class files but not
 * readable by runtime reflection.
 */
package com.galmelix.iot.iapp.br.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE)
public @interface Attach {
    String value() default "";
}
