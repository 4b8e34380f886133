/*
 * A runtime-visible annotation for classes or annotation types that names a ModuleBase subclass,
 * defaulting to ModuleBase itself.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@AnnotationMarker
public @interface ModuleTarget {
    Class<? extends ModuleBase> value() default ModuleBase.class;
}
