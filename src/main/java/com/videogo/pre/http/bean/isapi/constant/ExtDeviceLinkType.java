/*
 * The two link kinds, named exactly as they are sent.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * How a zone or peripheral is linked to the hub (zoneAttrib, sirenAttrib, keypadAttrib).
 */
public enum ExtDeviceLinkType {
    wired, wireless
}
