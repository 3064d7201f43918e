package com.elvoro.iVMS.business.sadpdevice;

/**
 * Posted on the EventBus when the list of devices found on the LAN (SADPDeviceManager) has
 * changed, so the LAN device list redraws itself.
 */
public class RefreshSadpListEvent {
}
