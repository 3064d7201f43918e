/*
 * Static-only helper that passes a device serial to the CameraManager singleton and returns its
 * channel list unchanged.
 */
package com.videogo.devicemgt;

import com.videogo.camera.CameraInfoEx;

import java.util.List;

import unnamed.CameraManager;

/**
 * The channels that belong to a device (a recorder's cameras), for the page that lists and edits
 * them: every channel, those hidden from the lists included, by channel number.
 */
public final class RelatedDeviceInfoCtrl {

    private RelatedDeviceInfoCtrl() {
    }

    public static List<CameraInfoEx> findRelatedCameras(String deviceSerial) {
        // The true argument is what makes hidden channels part of the list.
        return CameraManager.getInstance().getCameraList(deviceSerial, true);
    }
}
