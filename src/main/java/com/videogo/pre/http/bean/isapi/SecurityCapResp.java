/*
 * Maps the security capability XML; a missing keyIterateNum leaves 0, which cannot be told apart
 * from a sent 0.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Security capability of the hub (/ISAPI/Security/capabilities, XML SecurityCap element): the key iteration count used to encrypt user data.
 */
@Root(name = "SecurityCap", strict = false)
public class SecurityCapResp {
    @Element(required = false)
    public int keyIterateNum;
}
