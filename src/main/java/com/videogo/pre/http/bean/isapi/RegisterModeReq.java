/*
 * Switches the hub's register mode for a peripheral type; the receiver address is boxed, so it
 * stays null when not set.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of /ISAPI/SecurityCP/Configuration/registerMode.
 */
public class RegisterModeReq {
    public RegisterMode registerMode;

    public static class RegisterMode {
        public String mode;
        public String exDevType;
        /** Address of the wireless receiver the device registers through. */
        public Integer wirelessRecvAddress;
    }
}
