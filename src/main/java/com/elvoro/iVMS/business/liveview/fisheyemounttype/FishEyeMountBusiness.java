/*
 * A stateless singleton that reads a fisheye camera's mount type from its device's ability values
 * and limits the result to the three known values.
 */
package com.elvoro.iVMS.business.liveview.fisheyemounttype;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

/**
 * How a fisheye camera is mounted (0 ceiling, 1 wall, 2 desktop), as its device reports it in the
 * ability "fisheye_mount_type"; -1 when the device does not say.
 */
public class FishEyeMountBusiness {
    private static final FishEyeMountBusiness INSTANCE = new FishEyeMountBusiness();

    public static FishEyeMountBusiness getInstance() {
        return INSTANCE;
    }

    public int getMountType(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        // cameraInfo is only checked for null; its contents are never read.
        if (deviceInfo == null || cameraInfo == null) {
            return -1;
        }
        int value = deviceInfo.getSupportValue("fisheye_mount_type");
        // 0, 1 and 2 pass through unchanged. Any other value, such as 3 or a negative "not
        // reported", becomes -1.
        return value >= 0 && value <= 2 ? value : -1;
    }
}
