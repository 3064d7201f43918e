/*
 * Two plain fields keyed by the device serial; nothing here stores or loads them.
 */
package com.videogo.pyronix.bean;

/**
 * What the app keeps on the phone for an evbeza panel: whether the panel user's password is saved.
 */
public class PyroLocalInfo {
    public String deviceSerial;
    public boolean savePassword;
}
