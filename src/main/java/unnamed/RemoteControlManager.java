/*
 * A lazily created singleton with no state of its own. sendCommand makes sure a device session
 * exists through DeviceSessionManager, then presses one key through HCNetSDK with the device's
 * login id. Failure comes back as false, and where this class sets an error code, AppErrorManager
 * holds it.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;

/**
 * Remote control of a local device's own screen menu (RemoteControlActivity): each command is a
 * key of the device's front panel / IR remote (12 menu, 13 enter, 14 cancel, 15 up, 16 down,
 * 17 left, 18 right), pressed through the device SDK session that DeviceSessionManager keeps.
 * On failure the SDK's error code becomes AppErrorManager's last error.
 */
public class RemoteControlManager {
    private static final String TAG = "RemoteControlManager";
    /** SDK error NET_DVR_USERNOTEXIST: no device (session) to send to. */
    private static final int NO_SESSION = 47;
    private static RemoteControlManager instance;

    private RemoteControlManager() {
    }

    public static synchronized RemoteControlManager getInstance() {
        if (instance == null) {
            instance = new RemoteControlManager();
        }
        return instance;
    }

    public boolean sendCommand(LocalDevice device, int command) {
        if (device == null) {
            // A null device gets the same last-error handling as an SDK failure, with NO_SESSION
            // as the code.
            AppErrorManager.getInstance().setLastError(NO_SESSION);
            return false;
        }
        // a session dropped since the screen registered is opened again first
        if (!DeviceSessionManager.getInstance().login(device)) {
            // A failed login returns false without setting an error here.
            return false;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        // The command goes to the SDK unchanged; no check limits it to the 12..18 keys.
        if (!sdk.NET_DVR_ClickKey(device.loginId, command)) {
            // Read right after the failed call, before other SDK calls can change it.
            int error = sdk.NET_DVR_GetLastError();
            Logger2.error(TAG, "key " + command + " failed, error " + error);
            AppErrorManager.getInstance().setLastError(error);
            return false;
        }
        return true;
    }
}
