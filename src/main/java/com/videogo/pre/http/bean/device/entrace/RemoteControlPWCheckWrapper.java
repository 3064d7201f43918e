/*
 * The inner object is created up front, so callers set RemoteControlPWCheck.password directly,
 * with no null check.
 */
package com.videogo.pre.http.bean.device.entrace;

/**
 * ISAPI JSON body {"RemoteControlPWCheck": {"password": ...}}: checks a door's remote password.
 */
public class RemoteControlPWCheckWrapper {
    public RemoteControlPWCheck RemoteControlPWCheck = new RemoteControlPWCheck();

    public static class RemoteControlPWCheck {
        public String password;
    }
}
