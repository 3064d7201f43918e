package com.videogo.pre.http.bean.isapi;

/**
 * One user of the hub (ISAPI User element).
 */
public class UserInfo implements java.io.Serializable {
    public int id;
    public boolean enabled;
    public String userName;
    public String password;
    public String keypadPassword;
    public String loginPassword;
    public int userOperateType;
    public String userLevel;

    public int getUserId() {
        return id;
    }

    /** A field-by-field copy (the permission screen edits the copy and sends it). */
    public UserInfo copy() {
        UserInfo c = new UserInfo();
        c.id = id;
        c.enabled = enabled;
        c.userName = userName;
        c.password = password;
        c.keypadPassword = keypadPassword;
        c.loginPassword = loginPassword;
        c.userOperateType = userOperateType;
        c.userLevel = userLevel;
        return c;
    }
}
