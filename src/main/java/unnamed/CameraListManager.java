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
                return null;
            }
            return DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        }
    }

    /** Reloads the device from the cloud, so its state (online, name ...) is current. */
    public void updateInfo(DeviceInfoEx device) throws VideoGoNetSDKException, ExtraException {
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
        stopped = false;
        List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceListCopy();
        for (DeviceInfoEx device : devices) {
            if (stopped) {
                Logger2.debug(TAG, "loadCameraList stopped");
                return;
            }
            try {
                CameraMgtCtrl.refreshDevice(device.getDeviceSerial());
            } catch (ExtraException e) {
                Logger2.warn(TAG, "device not returned: " + device.getDeviceSerial());
            }
        }
    }

    /** Stops a running loadCameraList (after the device it is loading). */
    public void stopGetCameraList() {
        stopped = true;
    }
}
