/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.annotations.RealmModule, a set of model classes given to
 * a RealmConfiguration. The in-memory store keeps any model class, so only the marker is read.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RealmModule {
    boolean library() default false;

    boolean allClasses() default false;

    Class<?>[] classes() default {};
}
