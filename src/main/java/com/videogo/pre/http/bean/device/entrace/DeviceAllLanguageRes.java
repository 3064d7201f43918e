/*
 * Simple XML binds the language element onto the field, and strict false skips any other element;
 * a missing element leaves the field null.
 */
package com.videogo.pre.http.bean.device.entrace;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI DeviceLanguage capabilities (XML): the languages the device offers, comma separated as the
 * device writes them (the element keeps the device's spelling).
 */
@Root(name = "DeviceLanguage", strict = false)
public class DeviceAllLanguageRes {
    @Element(name = "language", required = false)
    public String langauges;
}
