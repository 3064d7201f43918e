/*
 * Pairs with CertificationStandard and describes the values its standard field may take.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/certificationStandard/capabilities.
 */
public class CertificationStandardCapResp extends BaseResponseStatusResp {
    public CertificationStandardCap CertificationStandardCap;

    public static class CertificationStandardCap {
        public OptionResp standard;
    }
}
