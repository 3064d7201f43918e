/*
 * Holds one repeater's settings; related and linkageAddress are boxed and can be null.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Configuration of one repeater.
 */
public class RepeaterInfo {
    public int id;
    public String name;
    public Boolean related;
    public String seq;
    public Integer linkageAddress;
}
