package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Hub identity and language (/ISAPI/System/deviceInfo).
 */
public class DeviceInfo {
    public String deviceName;
    public String model;
    public String serialNumber;
    public String firmwareVersion;
    public LanguageType languageType;

    public static class LanguageType {
        public String value;
        public List<String> opt;
    }
}
