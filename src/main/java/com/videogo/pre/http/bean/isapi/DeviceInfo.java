/*
 * Maps the hub's device information XML to plain fields, with a custom converter for the language
 * element that splits and joins its option list. Every element is optional and unknown elements
 * are skipped, so a partial reply still parses and missing fields stay null.
 */
package com.videogo.pre.http.bean.isapi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub identity and language (/ISAPI/System/deviceInfo, XML: the DeviceInfo element, read and written
 * through XmlUtils). The language element carries its value as text and the offered languages as
 * its comma-separated opt attribute: {@code <languageType opt="English,French">English</languageType>}.
 */
@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {
    @Element(required = false)
    public String deviceName;
    @Element(required = false)
    public String model;
    @Element(required = false)
    public String serialNumber;
    @Element(required = false)
    public String firmwareVersion;
    @Element(required = false)
    @Convert(LanguageType.XmlForm.class)
    public LanguageType languageType;
    public static class LanguageType {
        public String value;
        public List<String> opt;

        /** The languageType element: text = value, opt attribute = the options joined by commas. */
        public static class XmlForm implements Converter<LanguageType> {
            @Override
            public LanguageType read(InputNode node) throws Exception {
                LanguageType type = new LanguageType();
                InputNode opt = node.getAttribute("opt");
                // With no opt attribute the list stays null, so write leaves the attribute out and
                // a read-then-write round trip keeps it absent.
                if (opt != null && opt.getValue() != null) {
                    type.opt = new ArrayList<>();
                    // Blank items are dropped but kept items are not trimmed: opt="English,
                    // French,," gives ["English", " French"], which write joins back as "English,
                    // French".
                    for (String item : opt.getValue().split(",")) {
                        if (!item.trim().isEmpty()) {
                            type.opt.add(item);
                        }
                    }
                }
                type.value = node.getValue();
                return type;
            }

            @Override
            public void write(OutputNode node, LanguageType type) throws Exception {
                if (type.opt != null) {
                    node.setAttribute("opt", String.join(",", type.opt));
                }
                node.setValue(type.value);
            }
        }
    }
}
