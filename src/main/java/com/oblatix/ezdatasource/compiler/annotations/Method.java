/*
 * Build-time method marker. Because of the default, a bare @Method counts as READ, so a method
 * that writes has to say WRITE.
 */
package com.oblatix.ezdatasource.compiler.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link DataSource} interface and says whether it reads or writes.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Method {
    MethodType value() default MethodType.READ;
}
