/*
 * Two kinds only; Method uses READ when no kind is given.
 */
package com.oblatix.ezdatasource.compiler.annotations;

/**
 * Kind of a data source {@link Method}: a READ is fetched from the local source first and then the
 * remote one; a WRITE is passed to the sources to keep.
 */
public enum MethodType {
    READ,
    WRITE
}
