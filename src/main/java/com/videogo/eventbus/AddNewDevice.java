/*
 * The final device reference is set once by the constructor and read straight from the public
 * field.
 */
package com.videogo.eventbus;

import com.videogo.device.DeviceInfoEx;

/**
 * Posted when a device has been added to the account through the add flow; carries the new
 * device.
 */
public class AddNewDevice {

    public final DeviceInfoEx deviceInfo;

    public AddNewDevice(DeviceInfoEx deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
