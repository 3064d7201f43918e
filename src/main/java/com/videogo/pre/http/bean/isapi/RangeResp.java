/*
 * Holds a min and a max; both are primitives and read 0 when absent.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Capability range of a number or of a text length.
 */
public class RangeResp implements java.io.Serializable {
    public int min;
    public int max;
}
