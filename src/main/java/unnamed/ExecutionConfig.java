/*
 * Runtime-retained annotation for methods, constructors and other annotations that selects one of
 * four execution modes.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR })
@AnnotationMarker
public @interface ExecutionConfig {
	public enum Mode {
		DEFAULT ,
		DELEGATING ,
		PROPERTIES,
		DISABLED
	}

	// Left unset, the mode is DEFAULT.
	Mode mode() default Mode.DEFAULT;
}
