/*
 * Lists extension module status items, reusing the single-item wrapper ExtensionListResp.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of the extension module status.
 */
public class ExtensionStatusResp extends BaseResponseStatusResp {
    public List<ExtensionListResp> ExtensionList;
}
