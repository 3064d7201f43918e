/*
 * Small stateless helpers for the camera list: one maps a device's DeviceModel to a sort group,
 * the other reads a network capability flag as yes or no.
 */
package com.videogo.cameralist;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

/**
 * Helpers that read the kind and support flags of a device for the camera list.
 */
public final class CameraUtil {

    private CameraUtil() {
    }

    /**
     * Sort group of a device in the device list: 1 recorders (NVR, DVR), 2 cameras (IPC),
     * 3 door stations and doorbells, 4 alarm hubs, 5 other vendors' hubs; 0 for any other kind
     * (such devices go to the end of the list).
     */
    public static int getDeviceCategory(DeviceInfoEx device) {
        // A null device and a device without a kind both give 0, the same group as an unlisted
        // kind.
        if (device == null) {
            return 0;
        }
        DeviceModel model = device.getDeviceModel();
        if (model == null) {
            return 0;
        }
        switch (model) {
            case NVR:
            case DVR:
                return 1;
            case IPC:
                return 2;
            case VIS:
            case DOORDSK:
            case DOORBELL:
            case EZVIZDOORBELL:
                return 3;
            case SCP:
            case SCP_AXIOM:
            case W2S:
                return 4;
            case EVBEZA:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Whether the device can be put on a network by the app: its network capability flag is a
     * number other than 0.
     */
    public static boolean isSupportNetWork(String netCapability) {
        if (TextUtils.isEmpty(netCapability)) {
            return false;
        }
        try {
            // Surrounding spaces are dropped before parsing, so " 2 " gives true and "0" gives
            // false. Text that does not parse as an integer, such as "yes", gives false rather
            // than an exception.
            return Integer.parseInt(netCapability.trim()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
