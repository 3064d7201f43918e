/*
 * Unlike the other answers this is not a BaseRespV3, so success is told by resultCode rather than
 * by meta.
 */
package com.videogo.pre.http.bean.user;

/**
 * The user behind a temporary user id (a scanned share QR code); resultCode 0 when found.
 */
public class UserInfoByTempResp {
    public int resultCode;
    public String username;
}
