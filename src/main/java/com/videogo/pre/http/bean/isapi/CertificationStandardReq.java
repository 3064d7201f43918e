/*
 * Wraps the standard under the capitalized CertificationStandard key that the hub expects.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of /ISAPI/SecurityCP/certificationStandard.
 */
public class CertificationStandardReq {
    public CertificationStandard CertificationStandard;
}
