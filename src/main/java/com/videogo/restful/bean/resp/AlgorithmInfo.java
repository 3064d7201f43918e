/*
 * Public mutable fields; channelNo has no getter, so readers use the field directly, and all three
 * are null or 0 until filled.
 */
package com.videogo.restful.bean.resp;

/**
 * One detection setting of a device (/api/device/queryAlgorithmConfig): its type ("0": motion
 * detection sensitivity) and its value.
 */
public class AlgorithmInfo {
    public String type;
    public String value;
    public int channelNo;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
