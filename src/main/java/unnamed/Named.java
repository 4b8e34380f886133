/*
 * Runtime-visible marker for annotation types and methods, carrying an optional string value that
 * defaults to empty.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD})
@AnnotationMarker
public @interface Named {
	String value() default "";
}
