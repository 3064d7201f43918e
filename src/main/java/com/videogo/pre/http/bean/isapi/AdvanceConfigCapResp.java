/*
 * armProcessEnabled is a boxed Boolean, so null means the hub did not report the capability, which
 * differs from false.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/advanceCfg/capabilities.
 */
public class AdvanceConfigCapResp extends BaseResponseStatusResp {
    public AdvancedParameterCap AdvancedParameterCap;

    public static class AdvancedParameterCap {
        public Boolean armProcessEnabled;
    }
}
