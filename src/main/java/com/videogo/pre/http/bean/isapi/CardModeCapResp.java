/*
 * The nested CardModeCap holds the allowed modes and keypad addresses; it stays null if the reply
 * omits it.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/card/mode/capabilities.
 */
public class CardModeCapResp extends BaseResponseStatusResp {
    public CardModeCap CardModeCap;

    public static class CardModeCap {
        public OptionResp mode;
        public OptionNumberListResp keypadAddress;
    }
}
