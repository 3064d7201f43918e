/*
 * Mutable bean of three text fields, null until set. A detector is named by its device serial
 * together with its channel serial, so both must be set for the right detector; the name is stored
 * as given.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of /api/device/detector/update: the device, the detector (its channel serial) and its new name.
 */
public class UpdateDetectorName extends BaseInfo {

    private String deviceSerial;
    private String channelSerial;
    private String name;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
