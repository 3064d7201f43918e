/*
 * Lazily created singleton that forwards work. Loading goes to CameraListHelper, and removal goes
 * to DeviceManager and CameraManager by the device's serial. removeDevice is static and uses no
 * instance state.
 */
package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * What the channel list pages ask of the account's device list: load it from the cloud (the
 * devices and their cameras, through CameraListHelper), remember how many devices the home page
 * shows, and forget a removed device with its cameras.
 */
public final class CameraListCtrl {

    private static CameraListCtrl instance;

    private int deviceCount;

    private CameraListCtrl() {
    }

    /**
     * synchronized, so threads racing on the first call share one instance.
     */
    public static synchronized CameraListCtrl getInstance() {
        if (instance == null) {
            instance = new CameraListCtrl();
        }
        return instance;
    }

    /** Loads the account's devices and cameras again, from the first page. */
    public void loadCameraList() throws VideoGoNetSDKException {
        // A VideoGoNetSDKException from the helper reaches the caller unchanged.
        CameraListHelper.getInstance().getAllCameraList();
    }

    /** The number of devices the home page shows. */
    public void updateDeviceCount(int count) {
        deviceCount = count;
    }

    /** Forgets a device that was removed from the account, and its cameras; null is ignored. */
    public static void removeDevice(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        String serial = deviceInfo.getDeviceSerial();
        // The device entry is deleted first, then its cameras, both keyed by the same serial.
        DeviceManager.getInstance().deleteDevice(serial);
        CameraManager.getInstance().deleteCameras(serial);
    }
}
