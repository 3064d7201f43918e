/*
 * Plain data holder that pairs a user's id and type with that user's remote permissions.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Permissions of one user.
 */
public class UserPermission {
    public int userID;
    public String userType;
    public RemotePermission remotePermission;
}
