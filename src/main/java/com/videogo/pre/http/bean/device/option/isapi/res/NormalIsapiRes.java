/*
 * Generic reply to ISAPI writes: check statusCode first, and use statusString and subStatusCode
 * only to tell why the request failed.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI ResponseStatus (XML, or the same names in JSON): statusCode 1 is success; statusString and
 * subStatusCode say what went wrong otherwise.
 */
@Root(name = "ResponseStatus", strict = false)
public class NormalIsapiRes {
    @Element(name = "requestURL", required = false)
    public String requestURL;
    /**
     * A primitive int, so a reply without statusCode reads as 0, which is not success.
     */
    @Element(name = "statusCode", required = false)
    public int statusCode;
    @Element(name = "statusString", required = false)
    public String statusString;
    @Element(name = "subStatusCode", required = false)
    public String subStatusCode;
}
