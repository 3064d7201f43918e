/*
 * The list stays null when the reply has no list key; getList returns it as it is.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of the keypad configuration list.
 */
public class AllKeypadResp extends BaseResponseStatusResp {
    public List<KeypadInfo> list;

    public List<KeypadInfo> getList() {
        return list;
    }
}
