/*
 * Mutable public holder: the empty constructor leaves deviceSerial null and shareStatus 0, while
 * the other sets both for one device.
 */
package com.videogo.eventbus;

/**
 * Tells the channel list that a device's share status changed, so the list updates that device.
 */
public class UpdateCameraAdapterEvent {
    public String deviceSerial;
    public int shareStatus;

    public UpdateCameraAdapterEvent() {
    }

    public UpdateCameraAdapterEvent(String deviceSerial, int shareStatus) {
        this.deviceSerial = deviceSerial;
        this.shareStatus = shareStatus;
    }
}
