/*
 * Sets the card mode; keypadAddress is boxed, so it can stay null when not set.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of /ISAPI/SecurityCP/Configuration/card/mode.
 */
public class CtrlCardModeReq {
    public CardMode cardMode;

    public static class CardMode {
        public String mode;
        public Integer keypadAddress;
    }
}
