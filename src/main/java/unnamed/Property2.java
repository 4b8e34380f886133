package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated element is mapped to a property.
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@AnnotationMarker
@Retention(RetentionPolicy.RUNTIME)
public @interface Property2 {

    /**
     * Value meaning no name is specified.
     */
    public static final String NO_NAME = "";
    /**
     * Value meaning no index is specified.
     */
    public static final int NO_INDEX = -1;

    // A property is optional unless marked required.
    boolean required() default false;

    // Defaults to AUTO; the other constants name explicit read and write access.
    Access access() default Access.AUTO;

    String value() default NO_NAME;

    // The default of -1 means no index was given.
    int index() default NO_INDEX;

    // Shares the NO_NAME default, which means no default value was given.
    String defaultValue() default NO_NAME;

    /**
     * Access method of property
     */
    enum Access {
        AUTO, READ_ONLY, WRITE_ONLY, READ_WRITE;

    }

}
