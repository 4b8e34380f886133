/*
 * Type annotation holding one optional string value, empty by default; its CLASS retention makes
 * it invisible to runtime reflection.
 */
package com.galmelix.iot.iapp.br.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Service 服务标注类。主要用来标记一个Service，告诉路由器该Service的name。
 */
@Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE)
public @interface Service {
    String value() default "";
}
