/*
 * Holds a cloud device record in public fields and copies it into a new DeviceInfoEx on each call
 * of convToDeviceInfo; userDeviceCreateTime and offlineNotify are not carried over.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceInfoEx;

/**
 * A device as the cloud describes it (the deviceInfo of a share accept, among others), turned
 * into the app's DeviceInfoEx by {@link #convToDeviceInfo()}.
 */
public class DeviceItem {
    public String deviceSerial;
    public String name;
    public String fullSerial;
    public String version;
    public int status;
    public String userDeviceCreateTime;
    public String deviceType;
    public String customType;
    public String deviceCategory;
    public int channelNumber;
    public int offlineNotify;

    public DeviceInfoEx convToDeviceInfo() {
        DeviceInfoEx info = new DeviceInfoEx();
        info.setDeviceSerial(deviceSerial);
        // A null fullSerial falls back to deviceSerial, so the info gets a full serial whenever
        // deviceSerial is set.
        info.setFullSerial(fullSerial == null ? deviceSerial : fullSerial);
        info.setName(name);
        info.setVersion(version);
        info.setStatus(status);
        // customType wins over deviceType: customType "A" with deviceType "B" gives "A", and only
        // a null customType lets deviceType through.
        info.setDeviceType(customType != null ? customType : deviceType);
        info.setDeviceCategory(deviceCategory);
        info.setChannelNumber(channelNumber);
        return info;
    }
}
