package unnamed;

import android.content.Context;

import com.videogo.pre.model.device.DeviceConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices kept on the phone between runs: the connection records that DeviceManager saves
 * for the account's devices (through DeviceRepository's local store).
 */
public final class LocalDeviceStore {

    private static volatile LocalDeviceStore instance;

    private final Context context;

    private LocalDeviceStore(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static LocalDeviceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDeviceStore.class) {
                if (instance == null) {
                    instance = new LocalDeviceStore(context);
                }
            }
        }
        return instance;
    }

    /** The devices kept locally (not marked deleted); empty when none or the store cannot be read. */
    public List<DeviceConnectionInfo> getDevices() {
        List<DeviceConnectionInfo> devices = new ArrayList<>();
        try {
            List<DeviceConnectionInfo> stored = DeviceRepository.listDeviceConnections().local();
            if (stored != null) {
                for (DeviceConnectionInfo info : stored) {
                    if (!info.isDelete()) {
                        devices.add(info);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("LocalDeviceStore", "getDevices: " + e);
        }
        return devices;
    }
}
