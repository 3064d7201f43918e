/*
 * Holds one int array, which may be null; nothing here checks it.
 */
package com.videogo.pyronix.bean;

/**
 * The area numbers an evbeza input belongs to.
 */
public class AreaReference {
    public int[] areaNos;
}
