/*
 * Plain holder with public fields and no logic, shaped for JSON mapping. The list may be null
 * until it is filled.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import java.util.List;

/**
 * The Axiom hub logins remembered on this phone (stored as JSON under "user" in the "axiom_<userId>"
 * preferences): one entry per hub with the username and password last used for it.
 */
public class LocalUserCache {
    public List<LoginUserInfo> list;

    public static class LoginUserInfo {
        public String deviceId;
        public String username;
        public String password;
    }
}
