/*
 * Runtime-retained boolean marker for methods, constructors, fields and other annotation types, so
 * reflection can read it; its value defaults to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@AnnotationMarker
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface FeatureFlag {
    boolean value() default true;
}
