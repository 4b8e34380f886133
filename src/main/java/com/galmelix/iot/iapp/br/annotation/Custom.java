/*
 * Type annotation with an optional string value that defaults to empty; its CLASS retention keeps
 * it out of runtime reflection.
 */
package com.galmelix.iot.iapp.br.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定元素为自定义组件。
 */
@Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE)
public @interface Custom {
    String value() default "";
}
