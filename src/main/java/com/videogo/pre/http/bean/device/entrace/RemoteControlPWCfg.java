/*
 * The field name is the JSON key the device reads and writes.
 */
package com.videogo.pre.http.bean.device.entrace;

/**
 * ISAPI RemoteControlPWCfg (JSON): the password a door asks for on remote opening.
 */
public class RemoteControlPWCfg {
    public String password;
}
