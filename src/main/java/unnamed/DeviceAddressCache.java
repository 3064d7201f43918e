/*
 * Stores each device's DDNS or STUN server details as one colon-joined string under a key built
 * from its serial. init must run before getInstance, which returns null until then. Calling init
 * again replaces the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * Keeps the last known DDNS and STUN addresses of the local devices by serial number, saved across starts.
 */
public final class DeviceAddressCache {

    private static DeviceAddressCache instance;

    private final SharedPreferences preferences;

    private DeviceAddressCache(Context context) {
        preferences = context.getSharedPreferences("device_address_cache", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new DeviceAddressCache(context.getApplicationContext());
    }

    public static DeviceAddressCache getInstance() {
        return instance;
    }

    public void putDdnsInfo(String serialNo, LocalDevice.DdnsInfo info) {
        // Example: server a, port 80, domain d for serial S stores "a:80:d" under "ddns_S". apply
        // writes in the background, and a later put for S replaces the value.
        preferences.edit().putString("ddns_" + serialNo,
                info.serverAddress + ':' + info.serverPort + ':' + info.domain).apply();
    }

    public void putStunInfo(String serialNo, LocalDevice.StunInfo info) {
        // Same format with the STUN entry's serialNo last, under "stun_" plus the serial, so one
        // device's DDNS and STUN keys never collide.
        preferences.edit().putString("stun_" + serialNo,
                info.serverAddress + ':' + info.serverPort + ':' + info.serialNo).apply();
    }
}
