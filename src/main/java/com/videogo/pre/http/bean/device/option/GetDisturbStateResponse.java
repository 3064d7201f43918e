/*
 * The boxed Integer leaves null when the reply has no nodisturbStatus, which differs from an
 * explicit 0.
 */
package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Whether alarm pushes of a device channel are silenced (nodisturbStatus 1) or not (0).
 */
public class GetDisturbStateResponse extends BaseRespV3 {
    public Integer nodisturbStatus;
}
