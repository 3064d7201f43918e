/*
 * Unwrap each item's ArmStatus to reach the result for each subsystem.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/armStatus.
 */
public class ArmStatusResp extends BaseResponseStatusResp {
    public List<ArmStatusListItem> ArmStatusList;
}
