/*
 * RUNTIME retention lets reflection see the annotation, and FIELD limits it to fields; name is
 * required and has no default.
 */
package com.ys.ysplayer.report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a report field with the key it is written under; ReportInfo reads it through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Serializable {
    String name();
}
