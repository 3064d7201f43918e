/*
 * Holds two remote permission flags; both read false when absent.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * What a user may do remotely.
 */
public class RemotePermission {
    public boolean parameterConfig;
    public boolean upgrade;
}
