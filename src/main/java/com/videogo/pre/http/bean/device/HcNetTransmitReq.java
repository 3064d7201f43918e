/*
 * Simple XML maps this bean to a Request element with a single optional Content child.
 */
package com.videogo.pre.http.bean.device;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of a request tunnelled to a device through the cloud (DeviceApi.transmit): content holds
 * the device's own request bytes, Base64-encoded.
 */
@Root(name = "Request", strict = false)
public class HcNetTransmitReq {
    /**
     * With required=false, a null content writes no Content element at all.
     */
    @Element(name = "Content", required = false)
    public String content;
}
