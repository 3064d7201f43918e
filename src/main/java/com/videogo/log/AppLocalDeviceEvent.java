/*
 * Statistics event named "app_local_device" with no fields of its own.
 */
package com.videogo.log;

import unnamed.StatEvent;

public class AppLocalDeviceEvent extends StatEvent {
    public AppLocalDeviceEvent() {
        super("app_local_device");
    }
}
