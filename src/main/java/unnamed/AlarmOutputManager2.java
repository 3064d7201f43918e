/*
 * A singleton whose one call logs the device in when needed and then sets one alarm output through
 * the SDK. It returns false on a null argument, a failed login or a refused set.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;

/**
 * Switches the alarm outputs of devices added by address, through the device SDK (HCNetSDK): the
 * device is logged in first when it has no session. A refusal leaves the SDK's error code as
 * AppErrorManager's last error (as DeviceSessionManager does), for the page to show.
 */
public final class AlarmOutputManager2 {

    private static AlarmOutputManager2 instance;

    private AlarmOutputManager2() {
    }

    public static synchronized AlarmOutputManager2 getInstance() {
        if (instance == null) {
            instance = new AlarmOutputManager2();
        }
        return instance;
    }

    /** Sets output config.index (0-based) of device on (config.enabled) or off; false when the device refused or is unreachable. */
    public boolean setOutputAlarm(LocalDevice device, LocalDevice.OutputAlarmConfig config) {
        if (device == null || config == null) {
            return false;
        }
        DeviceSessionManager sessions = DeviceSessionManager.getInstance();
        // isLoggedIn is checked first, so login runs only for a device without a session.
        if (!sessions.isLoggedIn(device) && !sessions.login(device)) {
            // the login left the SDK's error as the last error
            return false;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        // The output is addressed by the session's loginId and the 0-based index; enabled is sent
        // as 1 and disabled as 0.
        if (!sdk.NET_DVR_SetAlarmOut(device.loginId, config.index, config.enabled ? 1 : 0)) {
            AppErrorManager.getInstance().setLastError(sdk.NET_DVR_GetLastError());
            return false;
        }
        return true;
    }
}
