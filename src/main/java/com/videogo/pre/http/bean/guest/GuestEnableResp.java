/*
 * A missing guest field reads as false, which means guest accounts are not allowed.
 */
package com.videogo.pre.http.bean.guest;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Whether the current area allows guest accounts.
 */
public class GuestEnableResp extends BaseRespV3 {
    public boolean guest;
}
