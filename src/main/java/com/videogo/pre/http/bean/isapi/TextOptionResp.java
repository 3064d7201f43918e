/*
 * Keeps the options as one string that is not split here; opt can be null.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Capability option given as one comma-separated text ("10,20,30", "true,false"): callers split
 * it or test it with contains.
 */
public class TextOptionResp implements java.io.Serializable {
    public String opt;
}
