package com.videogo.eventbus;

/** Asks the device setting screen to reload its information. */
public class DeviceSettingInfoRefreshEvent {
}
