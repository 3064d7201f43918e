/*
 * Plain fields; the state stays text and is not checked against its two values.
 */
package com.videogo.pyronix.bean;

/**
 * One output of an evbeza panel: its number and state ("On" or "Off").
 */
public class PyroOutputInfo {
    public int id;
    public String name;
    public String status;
}
