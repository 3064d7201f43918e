/*
 * Maps one user element of the hub's XML, including its password fields, and offers copy for
 * editing without changing the original.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One user of the hub (ISAPI User element).
 */
@Root(name = "User", strict = false)
public class UserInfo implements java.io.Serializable {
    @Element(required = false)
    public int id;
    @Element(required = false)
    public boolean enabled;
    @Element(required = false)
    public String userName;
    @Element(required = false)
    public String password;
    @Element(required = false)
    public String keypadPassword;
    @Element(required = false)
    public String loginPassword;
    @Element(required = false)
    public int userOperateType;
    @Element(required = false)
    public String userLevel;

    public int getUserId() {
        return id;
    }

    /** A field-by-field copy (the permission screen edits the copy and sends it). */
    public UserInfo copy() {
        // Every field is a primitive or an immutable String, so copying references gives a fully
        // independent object; a new field must be added here too, or the copy loses it.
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
