/*
 * Six constants for scanned-code parameters, the last being UNKNOWN.
 */
package com.mivarex.mira.qrcode.parse.entity;

/***
 * 扫描二维码后的参数列表
 */
public enum SECTION {
    DOMAIN,
    SERIAL_NO,
    VERIFY_CODE,
    MODE,
    TYPE,
    UNKNOWN
}
