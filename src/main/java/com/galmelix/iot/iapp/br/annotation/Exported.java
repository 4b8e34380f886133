/*
 * Type annotation carrying one boolean that is false unless given; it is present in class files
 * but not visible to runtime reflection.
 */
package com.galmelix.iot.iapp.br.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Service 服务标注类。主要用来标记一个Service，告诉路由器该Service
 *   是否允许跨进程调用。
 */
@Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE)
public @interface Exported {
    boolean value() default false;
}
