package com.videogo.pre.http.bean.isapi;

/**
 * One user of the hub (ISAPI User element).
 */
public class UserInfo {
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
}
