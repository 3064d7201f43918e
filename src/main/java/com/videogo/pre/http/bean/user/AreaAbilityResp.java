/*
 * Carries one ability flag, which is false when the reply leaves it out.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * What the current area supports.
 */
public class AreaAbilityResp extends BaseRespV3 {
    public boolean supportUnbindDevice;
}
