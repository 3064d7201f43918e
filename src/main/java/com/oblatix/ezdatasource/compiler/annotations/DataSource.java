/*
 * Build-time marker with two required class values. CLASS retention keeps it in class files but
 * hides it from run-time reflection, so only an annotation processor reads it.
 */
package com.oblatix.ezdatasource.compiler.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a data source interface; names its local and remote implementations, which its
 * repository asks in turn.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DataSource {
    Class<?> local();

    Class<?> remote();
}
