/*
 * Kept at run time and allowed on both classes and fields, so reflection can read it from either
 * while mapping JSON.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a restful bean and its fields for ReflectionUtils; value is the JSON key of the field
 * (the field's own name when empty).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface SerializedField {
    String value() default "";
}
