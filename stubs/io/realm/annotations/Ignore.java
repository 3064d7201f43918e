/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.annotations.Ignore, a model field that is not stored.
 * Kept at run time, where the in-memory store reads it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
