/*
 * Chooses which cache layer a picture request reads: DISK or MEMORY.
 */
package com.videogo.piccache.base;

/**
 * Where a picture request of the picture cache reads from: the pictures kept on disk (such as a
 * frame just captured to its cache file) or the ones held in memory.
 */
public enum Strategy {
    DISK,
    MEMORY
}
