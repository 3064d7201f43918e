/*
 * Reads the account's camera list from CameraManager on every call. getCameraList hands out a new
 * list, so callers can change it without touching the manager's list. isDeviceAdded matches a
 * device found on the LAN against that list by serial suffix.
 */
package com.mivarex.mira.util

import com.videogo.camera.CameraInfoEx
import com.videogo.device.SADPDevice
import unnamed.CameraManager

/**
 * What the setting pages ask of the account's camera list: the cameras themselves, and whether a
 * device found on the LAN is already on the account (one of its cameras is in the list).
 */
object CameraListUtils {

    /** A copy of the account's cameras. */
    @JvmStatic
    fun getCameraList(): List<CameraInfoEx> = ArrayList(CameraManager.getInstance().cameraList ?: emptyList())

    /** Whether the account already has the device found on the LAN. */
    @JvmStatic
    fun isDeviceAdded(device: SADPDevice?): Boolean {
        // A null device, a null or empty serial, or a null camera list all give false. Cameras
        // with an empty serial are skipped, because every string ends with an empty string.
        val serial = device?.serialNo ?: return false
        if (serial.isEmpty()) return false
        // A LAN search reports the full serial ("<model><date><short serial>"), the account the
        // short one, so a full serial ending in a camera's serial is the same device.
        return CameraManager.getInstance().cameraList?.any { camera ->
            camera.deviceSerial?.let { it.isNotEmpty() && serial.endsWith(it) } == true
        } == true
    }
}
