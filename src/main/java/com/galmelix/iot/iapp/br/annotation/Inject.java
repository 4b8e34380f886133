package com.galmelix.iot.iapp.br.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入类。注入一个对象到目标对象中。
 */
@Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE)
public @interface Inject {
}
