/*
 * Judges a hub's readiness from its DeviceInfoEx alone, keeps the last refusal per hub serial in a
 * static map shared by every instance, and on begin clears that refusal and sets the waiting
 * status on the device object. record and begin lock on the class, so calls from several threads
 * see one consistent map; check reads only the device and takes no lock.
 */
package unnamed;

import android.content.Context;

import com.videogo.device.DeviceInfoEx;

import java.util.HashMap;
import java.util.Map;

/**
 * Gate of the hub's language switch (LanguageListPresenter): check says whether the hub can take a
 * switch now, record keeps why it could not, begin marks the switch as started so that the
 * progress screen shows it as waiting (upgrade status 14) until the hub reports its progress.
 */
public class SwitchManager {

    /** The hub can switch now. */
    public static final int STATUS_OK = 0;
    /** The hub is offline. */
    public static final int STATUS_OFFLINE = 1;
    /** The hub is upgrading its firmware (or already switching). */
    public static final int STATUS_BUSY = 2;

    /** Upgrade status that the progress screen shows as waiting. */
    private static final int UPGRADE_STATUS_WAITING = 14;

    /**
     * Keyed by serial; a later record replaces the earlier reason, and only begin removes entries.
     */
    private static final Map<String, Integer> refusals = new HashMap<>();

    private final Context context;

    private SwitchManager(Context context) {
        this.context = context;
    }

    public static SwitchManager create(Context context) {
        return new SwitchManager(context);
    }

    public int check(DeviceInfoEx device) {
        // Offline is tested first, so an offline hub that still claims to be upgrading reports
        // STATUS_OFFLINE.
        if (device == null || !device.isOnline()) {
            return STATUS_OFFLINE;
        }
        if (device.isUpgrading()) {
            return STATUS_BUSY;
        }
        return STATUS_OK;
    }

    /** Keeps the reason the hub's switch was refused (the last one per hub). */
    public static synchronized void record(DeviceInfoEx device, int status) {
        if (device != null) {
            refusals.put(device.getDeviceSerial(), status);
        }
    }

    /** The switch starts: earlier refusals are dropped and the hub shows as waiting. */
    public static synchronized void begin(DeviceInfoEx device) {
        if (device != null) {
            refusals.remove(device.getDeviceSerial());
            device.setUpgradeStatus(UPGRADE_STATUS_WAITING);
        }
    }
}
