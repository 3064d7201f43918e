/*
 * The list stays null when the reply has no list key; getList returns it as it is.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of the card reader configuration list.
 */
public class AllCardReaderResp extends BaseResponseStatusResp {
    public List<CardReaderInfo> list;

    public List<CardReaderInfo> getList() {
        return list;
    }
}
