/*
 * The number of waiting shares, next to the meta of the base reply.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * How many shares wait for the signed-in account to accept them.
 */
public class ShareCountResp extends BaseRespV3 {
    public int count;
}
