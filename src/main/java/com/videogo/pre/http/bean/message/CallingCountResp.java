/*
 * Carries the unread call count next to the meta of the base reply.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Number of call log entries not read yet.
 */
public class CallingCountResp extends BaseRespV3 {
    public int count;
}
