/*
 * Wraps the permission entries of all users, one UserPermission per user.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Permissions of the hub's users (/ISAPI/Security/UserPermission).
 */
public class UserPermissionListResp {
    public List<UserPermission> list;
}
