/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.annotations.PrimaryKey. Kept at run time, where the
 * in-memory store reads it (Realm's generated proxies knew the key instead).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
