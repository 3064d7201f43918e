package unnamed;

import com.videogo.device.DeviceInfoEx;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Firmware updates of the account's devices: one DeviceUpgradeTask per device serial. Only the
 * check made while the device list loads is written (CameraListHelper); the cloud has no firmware
 * package call yet, so a device that reports an update cannot get its package: its task fails (4).
 */
public class UpdateDownloadManager {
    private static final String TAG = "UpdateDownloadManager";
    static final int STATE_CHECK_FAILED = 4;

    private static UpdateDownloadManager instance;
    private final Map<String, DeviceUpgradeTask> tasks = new HashMap<>();

    private UpdateDownloadManager() {
    }

    public static synchronized UpdateDownloadManager getInstance() {
        if (instance == null) {
            instance = new UpdateDownloadManager();
        }
        return instance;
    }

    /** Looks whether the device has a firmware update; posts UpdateEvent with its task when it has. */
    public void checkUpdate(DeviceInfoEx device) {
        if (device == null || device.getDeviceSerial() == null) {
            return;
        }
        if (device.getNeedUpgrade() == 0) {
            return;
        }
        DeviceUpgradeTask task;
        synchronized (tasks) {
            task = tasks.get(device.getDeviceSerial());
            if (task == null) {
                task = new DeviceUpgradeTask(device);
                tasks.put(device.getDeviceSerial(), task);
            }
        }
        Logger2.debug(TAG, "checkUpdate " + device.getDeviceSerial() + ": no package source");
        task.setState(STATE_CHECK_FAILED, 0);
        EventBus.getDefault().post(new UpdateEvent(device.getDeviceSerial(), task));
    }
}
