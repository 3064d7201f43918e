/*
 * Each list item is a ConfigCardInfo, whose Card holds one card.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/card.
 */
public class CardListResp extends BaseResponseStatusResp {
    public List<ConfigCardInfo> list;
}
