/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.annotations.RealmClass, marks a model class (one that
 * implements RealmModel). The in-memory store needs no more than that.
 */
package io.realm.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RealmClass {
    String name() default "";
}
