/*
 * Holds a single percent field, which reads as 0 when the reply leaves it out.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/** Answer of the account transfer progress query: percent done, 0 to 100. */
public class TransPercentResp extends BaseRespV3 {

    public int percent;
}
