/*
 * Refreshes devices one serial at a time through CameraMgtCtrl.refreshDevice, which updates
 * DeviceManager; results are then read back from DeviceManager. loadCameraList checks the volatile
 * stopped flag before each device, so stopGetCameraList from another thread ends it between
 * devices. The static helpers give devices their cameras, matching serials without regard to case.
 */
package unnamed;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

/**
 * Keeps the account's device list current: reloads one device or all devices known to
 * DeviceManager from the cloud (CameraMgtCtrl), and stops a reload that is running (logout).
 */
public class CameraListManager {

    private static final String TAG = "CameraListManager";
    private static CameraListManager instance;

    /** Cloud look-ups of single devices. */
    public final Api api = new Api();

    /**
     * volatile, so a stop set on one thread is seen by the thread running the loop.
     */
    private volatile boolean stopped;

    private CameraListManager() {
    }

    public static synchronized CameraListManager getInstance() {
        if (instance == null) {
            instance = new CameraListManager();
        }
        return instance;
    }

    /** Cloud look-ups of single devices. */
    public static final class Api {
        /** The device as the cloud has it now (DeviceManager is updated); null when unknown. */
        public DeviceInfoEx getDeviceInfo(String deviceSerial) throws VideoGoNetSDKException {
            try {
                CameraMgtCtrl.refreshDevice(deviceSerial);
            } catch (ExtraException e) {
                // An ExtraException yields null; a VideoGoNetSDKException still reaches the
                // caller.
                return null;
            }
            return DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        }
    }

    /** Reloads the device from the cloud, so its state (online, name ...) is current. */
    public void updateInfo(DeviceInfoEx device) throws VideoGoNetSDKException, ExtraException {
        // A null device is ignored; exceptions from the refresh reach the caller.
        if (device == null) {
            return;
        }
        CameraMgtCtrl.refreshDevice(device.getDeviceSerial());
    }

    /**
     * Reloads every device DeviceManager keeps; a device the cloud no longer returns is left as it
     * is. Ends early when stopGetCameraList is called.
     */
    public void loadCameraList() throws VideoGoNetSDKException {
        // Reset at the start, so a stop from an earlier run does not end this one.
        stopped = false;
        List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceListCopy();
        for (DeviceInfoEx device : devices) {
            if (stopped) {
                Logger2.debug(TAG, "loadCameraList stopped");
                return;
            }
            try {
                // An ExtraException skips just this device; a VideoGoNetSDKException ends the
                // whole load.
                CameraMgtCtrl.refreshDevice(device.getDeviceSerial());
            } catch (ExtraException e) {
                Logger2.warn(TAG, "device not returned: " + device.getDeviceSerial());
            }
        }
    }

    /**
     * Gives each device of a loaded page its cameras (those with its serial) and the camera count
     * that follows from them.
     */
    public static void processCameraList(List<com.videogo.camera.CameraInfoEx> cameras, List<DeviceInfoEx> devices) {
        if (devices == null) {
            return;
        }
        for (DeviceInfoEx device : devices) {
            List<com.videogo.camera.CameraInfoEx> own = new java.util.ArrayList<>();
            if (cameras != null) {
                for (com.videogo.camera.CameraInfoEx camera : cameras) {
                    // Null cameras, and devices without a serial, match nothing; device ab12 takes
                    // a camera with serial AB12.
                    if (camera != null && device.getDeviceSerial() != null
                            && device.getDeviceSerial().equalsIgnoreCase(camera.getDeviceSerial())) {
                        own.add(camera);
                    }
                }
            }
            // A device with no matching camera keeps its current list instead of getting an empty
            // one.
            if (!own.isEmpty()) {
                device.setCameraList(own);
            }
        }
    }

    /**
     * Loads the cameras of a device with several channels (after the device list gave it): they
     * replace the device's cameras in CameraManager.
     */
    public static void getMultiCameraInfoList(DeviceInfoEx device) throws VideoGoNetSDKException {
        if (device == null) {
            return;
        }
        List<com.videogo.camera.CameraInfoEx> cameras = new java.util.ArrayList<>();
        List<DeviceInfoEx> devices = new java.util.ArrayList<>();
        int page = 0;
        boolean last = false;
        // Each page asks both the own and the shared list, and the loop stops only when both
        // return true for their last page. If the own list ends at page 0 and the shared list at
        // page 2, pages 0 to 2 are fetched for both.
        while (!last) {
            last = ApiRequestSender.getInstance().getCameraInfoList("", page, cameras, devices);
            // The shared list is fetched before && is evaluated, so it is never skipped.
            last = ApiRequestSender.getInstance().getShareCameraInfoList(page, cameras, devices) && last;
            page++;
        }
        List<com.videogo.camera.CameraInfoEx> own = new java.util.ArrayList<>();
        for (com.videogo.camera.CameraInfoEx camera : cameras) {
            if (device.getDeviceSerial().equalsIgnoreCase(camera.getDeviceSerial())) {
                own.add(camera);
            }
        }
        // Removing first leaves the device's cameras in CameraManager as exactly the fresh set.
        CameraManager.getInstance().removeCameras(device.getDeviceSerial());
        CameraManager.getInstance().addCameras(own);
        device.setCameraList(own);
        device.cameraInfoStatus = 1;
    }

    /** Stops a running loadCameraList (after the device it is loading). */
    public void stopGetCameraList() {
        stopped = true;
    }
}
