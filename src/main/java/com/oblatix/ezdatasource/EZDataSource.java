/*
 * Global framework switches kept as static fields; the private constructor prevents instances.
 */
package com.oblatix.ezdatasource;

/** Settings of the data-source framework. */
public final class EZDataSource {

    /** Whether the framework writes its debug log. */
    public static boolean loggable = true;

    private EZDataSource() {
    }
}
