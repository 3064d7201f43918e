/*
 * Maps the status element of an XML reply. Unknown elements are ignored, and missing numeric
 * elements leave statusCode and errorCode at 0, so a 0 can also mean the element was absent.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Status of an ISAPI XML reply of the hub (ResponseStatus element).
 */
@Root(name = "ResponseStatus", strict = false)
public class ResponseStatus {
    @Element(required = false)
    public int statusCode;
    @Element(required = false)
    public String statusString;
    @Element(required = false)
    public String subStatusCode;
    @Element(required = false)
    public int errorCode;
}
