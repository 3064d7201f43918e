/*
 * The single field is the JSON key standard, and CertificationStandardReq wraps this object as its
 * body.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Certification standard of the hub (CertiStandard name).
 */
public class CertificationStandard {
    public String standard;
}
