/*
 * A single shared instance that looks up an address-added device by its database id. It passes the
 * call straight to LocalDeviceManager2 and keeps no state of its own.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * The devices added by address that the live view logs in to (DeviceSessionManager), found by
 * their add time (db id) among the devices LocalDeviceManager2 keeps.
 */
public class OnlineLoginDeviceManager {
    private static final OnlineLoginDeviceManager INSTANCE = new OnlineLoginDeviceManager();

    public static OnlineLoginDeviceManager getInstance() {
        return INSTANCE;
    }

    /** The device of that add time, or null when it is no longer added. */
    public LocalDevice getLocalDevice(long deviceId) {
        return LocalDeviceManager2.getInstance().getLocalDevice(deviceId);
    }
}
