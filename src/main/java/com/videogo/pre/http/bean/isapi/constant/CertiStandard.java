/*
 * Tells which certification rules the hub follows, plain or EN.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Certification standard of the hub; the constant names are the wire values.
 */
public enum CertiStandard {
    NORMAL, EN
}
