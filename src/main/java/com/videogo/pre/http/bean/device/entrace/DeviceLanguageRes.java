/*
 * Uses the same root name as the capabilities reply but holds the single current value; strict
 * false ignores unknown children.
 */
package com.videogo.pre.http.bean.device.entrace;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI DeviceLanguage (XML): the language the device speaks, read and written.
 */
@Root(name = "DeviceLanguage", strict = false)
public class DeviceLanguageRes {
    @Element(name = "language", required = false)
    public String language;
}
