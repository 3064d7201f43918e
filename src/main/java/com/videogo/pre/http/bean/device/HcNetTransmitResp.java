/*
 * Simple XML maps this bean from a Response element. strict=false skips unknown child elements
 * instead of failing.
 */
package com.videogo.pre.http.bean.device;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device answer inside a TransmissionResp of DeviceApi.transmit: content holds the device's own
 * answer bytes, Base64-encoded.
 */
@Root(name = "Response", strict = false)
public class HcNetTransmitResp {
    /**
     * A missing Content element leaves content null instead of failing the parse.
     */
    @Element(name = "Content", required = false)
    public String content;
}
