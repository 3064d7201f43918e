/*
 * Holds a user's id, name, password, admin flag and permission flag.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

/**
 * User model
 */
public class UserManageInfo {
    public boolean permissionEnabled;
    public String userName;
    public String password;
    public boolean admin;
    public int userId;
}
