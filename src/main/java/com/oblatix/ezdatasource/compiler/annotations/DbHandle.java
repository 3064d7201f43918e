/*
 * Build-time method marker that, like DataSource, is kept in class files and is not read by
 * reflection. Leaving out transaction gives false, which is a plain read on the session.
 */
package com.oblatix.ezdatasource.compiler.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a DbDataSource that works on the data source's DbSession; {@code transaction}
 * says that it writes and is run by its repository inside a transaction of that session.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DbHandle {
    boolean transaction() default false;
}
