/*
 * Lists keypad status items, each wrapping the shared peripheral status shape OutputResp under
 * Keypad.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of the keypad status.
 */
public class KeypadStatusResp extends BaseResponseStatusResp {
    public List<KeypadItem> KeypadList;

    public static class KeypadItem {
        public OutputResp Keypad;
    }
}
