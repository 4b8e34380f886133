/*
 * Runtime-visible marker annotation, itself carrying Marker2, usable on annotation types, fields,
 * methods and parameters.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Marker2
public @interface ParamMarker {
}
