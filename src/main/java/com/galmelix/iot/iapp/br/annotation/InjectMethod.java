package com.galmelix.iot.iapp.br.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对Inject注入类的方法的注解。
 */
@Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD)
public @interface InjectMethod {
}
