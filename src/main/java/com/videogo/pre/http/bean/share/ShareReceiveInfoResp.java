/*
 * Carries the share entries of one page and the stop flag. stop is a primitive, so a reply without
 * it reads as false.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

/**
 * One page of the shares the signed-in account received; stop is true on the last page.
 */
public class ShareReceiveInfoResp extends BaseRespV3 {
    public List<ShareReceiveInfo> shareInfos;
    public boolean stop;
}
