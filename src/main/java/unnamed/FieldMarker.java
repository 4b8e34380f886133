/*
 * Runtime-retained annotation for fields, itself marked with AnnotationMarker, declaring no
 * elements.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@AnnotationMarker
public @interface FieldMarker {
}
