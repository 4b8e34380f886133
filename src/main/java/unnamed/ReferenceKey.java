/*
 * Runtime-retained annotation for fields, methods and other annotations. It carries a string key
 * that defaults to "defaultReference".
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD})
@AnnotationMarker
public @interface ReferenceKey {

    String value() default "defaultReference";
}
