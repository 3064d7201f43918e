package com.videogo.pre.http.bean.isapi;

/**
 * Security capability of the hub (/ISAPI/Security/capabilities): the key iteration count used to encrypt user data.
 */
public class SecurityCapResp {
    public int keyIterateNum;
}
