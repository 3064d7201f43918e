/*
 * Keeps the devices added by address in memory and persists them as one Gson JSON array in private
 * SharedPreferences. The list is loaded lazily on the first public call made once a context
 * exists. Every public method is synchronized on the singleton and calls ensureLoaded first, and
 * each successful change rewrites the whole array through save. Channels are stored flattened to
 * number, type and name and rebuilt on load as new channel objects. Adding runs check on each
 * device and assigns an increasing time-based id; update copies into the kept instance, so
 * references held elsewhere see the change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices added on the phone by address (LocalDevice). They are kept in the app's
 * preferences between runs; a device gets its database id (the time it was added) when it is
 * added. At most {@link #MAX_DEVICE_COUNT} devices are kept; a device needs a name, an address and
 * a user name, and a name or an address already in the list is not added twice.
 */
public class LocalDeviceManager2 {

    private static final String TAG = "LocalDeviceManager2";
    public static final int MAX_DEVICE_COUNT = 256;
    private static final String PREFS_NAME = "local_device_list";
    private static final String KEY_DEVICES = "devices";

    /**
     * Created lazily under the class lock by getInstance and kept for the life of the process.
     */
    private static LocalDeviceManager2 instance;

    private final List<LocalDevice> devices = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Resolved once by prefs and reused; stays null until an application or LocalInfo context is
     * available.
     */
    private Context context;
    /**
     * Set only after preferences were obtained, so a call made before any context exists retries
     * the load later instead of leaving the list empty for good.
     */
    private boolean loaded;

    /** What is stored of one device: its record and the number, type and name of its channels. */
    private static final class Stored {
        LocalDevice device;
        List<StoredChannel> channels = new ArrayList<>();
    }

    private static final class StoredChannel {
        int no;
        int type;
        String name;
    }

    private LocalDeviceManager2() {
    }

    public static synchronized LocalDeviceManager2 getInstance() {
        if (instance == null) {
            instance = new LocalDeviceManager2();
        }
        return instance;
    }

    /**
     * Prefers the application object and falls back to LocalInfo's context when the application is
     * not set yet; null when neither exists.
     */
    private static Context appContext() {
        if (com.elvoro.iVMS.app.CustomApplication.getApplication() != null) {
            return com.elvoro.iVMS.app.CustomApplication.getApplication();
        }
        LocalInfo localInfo = LocalInfo.getInstance();
        return localInfo == null ? null : localInfo.context;
    }

    private SharedPreferences prefs() {
        if (context == null) {
            Context c = appContext();
            // The application context is kept when there is one, so the singleton does not hold a
            // shorter-lived context.
            context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the stored list the first time it is needed. */
    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // Marked before parsing, so an unreadable value is logged once rather than reparsed on
        // every call; the next save overwrites it with the in-memory list.
        loaded = true;
        String json = prefs.getString(KEY_DEVICES, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<Stored> stored = gson.fromJson(json, new TypeToken<List<Stored>>() {}.getType());
            if (stored != null) {
                for (Stored record : stored) {
                    LocalDevice device = record.device;
                    if (device == null) {
                        continue;
                    }
                    // Channels are rebuilt from the stored number, type and name, each tied to the
                    // device's id and serial, so they always match the record they were loaded
                    // with.
                    device.channelList = new ArrayList<>();
                    if (record.channels != null) {
                        for (StoredChannel c : record.channels) {
                            LocalChannel channel = new LocalChannel(device.id, c.no, c.type, c.name);
                            channel.deviceSerial = device.serialNo;
                            device.channelList.add(channel);
                        }
                    }
                    if (device.outputAlarmConfigs == null) {
                        device.outputAlarmConfigs = new ArrayList<>();
                    }
                    // Every loaded device starts with loginId -1, whatever value was stored.
                    device.loginId = -1;
                    devices.add(device);
                }
            }
        } catch (RuntimeException e) {
            // Gson reports malformed or mismatched JSON with a runtime exception; it is logged,
            // and the list keeps whatever was added before parsing stopped.
            Logger2.error(TAG, "stored device list unreadable: " + e);
        }
    }

    /**
     * Serializes the whole in-memory list on every change; apply updates the preferences in memory
     * at once and writes to disk in the background.
     */
    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            Logger2.error(TAG, "no context: device list not saved");
            return;
        }
        List<Stored> stored = new ArrayList<>();
        for (LocalDevice device : devices) {
            Stored record = new Stored();
            // Channels are also written in the compact StoredChannel form, which is what
            // ensureLoaded rebuilds them from.
            record.device = device;
            if (device.channelList != null) {
                for (LocalChannel channel : device.channelList) {
                    StoredChannel c = new StoredChannel();
                    c.no = channel.channelNo;
                    c.type = channel.type;
                    c.name = channel.name;
                    record.channels.add(c);
                }
            }
            stored.add(record);
        }
        prefs.edit().putString(KEY_DEVICES, gson.toJson(stored)).apply();
    }

    /** All local devices, in the order they were added (a copy). */
    public synchronized List<LocalDevice> getDevices() {
        ensureLoaded();
        // The copy lets callers iterate or change the list without affecting the stored order; the
        // device objects themselves are shared.
        return new ArrayList<>(devices);
    }

    public List<LocalDevice> getDeviceList() {
        return getDevices();
    }

    public synchronized int getDeviceCount() {
        ensureLoaded();
        return devices.size();
    }

    /** The device with this database id, or null. */
    public synchronized LocalDevice getDevice(long id) {
        // Returns the live instance, so changes made to it affect memory at once but reach storage
        // only through updateDevice or a later save.
        ensureLoaded();
        for (LocalDevice device : devices) {
            if (device.id == id) {
                return device;
            }
        }
        return null;
    }

    public LocalDevice getDeviceById(long id) {
        return getDevice(id);
    }

    /**
     * The int id widens to long, so both overloads reach the same lookup.
     */
    public LocalDevice getDeviceById(int id) {
        return getDevice(id);
    }

    public LocalDevice getDeviceByDbId(long id) {
        return getDevice(id);
    }

    public LocalDevice getLocalDevice(long id) {
        return getDevice(id);
    }

    // Error codes (AppErrorManager) of a device that cannot be added.
    static final int ERROR_NAME_EXIST = 5100;
    static final int ERROR_DEVICE_EXIST = 5101;
    static final int ERROR_DDNS_IDENTITY_EXIST = 5102;
    static final int ERROR_DEVICE_COUNT_LIMIT = 5103;
    static final int ERROR_NAME_NULL = 5108;
    static final int ERROR_ADDRESS_NULL = 5109;
    static final int ERROR_PORT_NULL = 5110;
    static final int ERROR_DDNS_ADDRESS_NULL = 5111;
    static final int ERROR_DDNS_IDENTITY_NULL = 5112;
    static final int ERROR_USER_NAME_NULL = 5113;

    /**
     * Case-insensitive, and false when the first value is null, so two devices with null names or
     * addresses never count as duplicates.
     */
    private static boolean same(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    /**
     * Why the device cannot be kept next to the others (0 when it can): a name, an address, a
     * user name are needed; a name or an address (IP/domain and port, or server and domain) that
     * another device has is refused.
     */
    private int check(LocalDevice device) {
        if (TextUtils.isEmpty(device.name)) {
            return ERROR_NAME_NULL;
        }
        // A null registration mode is treated as IP/domain.
        boolean ipDomain = device.regMode == null || device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        if (ipDomain) {
            if (TextUtils.isEmpty(device.address)) {
                return ERROR_ADDRESS_NULL;
            }
            // Port 0 and negative ports both count as missing.
            if (device.port <= 0) {
                return ERROR_PORT_NULL;
            }
        } else {
            if (TextUtils.isEmpty(device.serverAddress)) {
                return ERROR_DDNS_ADDRESS_NULL;
            }
            if (TextUtils.isEmpty(device.domain)) {
                return ERROR_DDNS_IDENTITY_NULL;
            }
        }
        if (TextUtils.isEmpty(device.userName)) {
            return ERROR_USER_NAME_NULL;
        }
        for (LocalDevice d : devices) {
            // Skips the device itself and any entry with the same id, so rechecking a kept device
            // does not conflict with its own record.
            if (d == device || d.id == device.id) {
                continue;
            }
            // Names must be unique across all modes, while address conflicts count only between
            // devices of the same mode. An existing "Gate" and a new "gate" fail here before their
            // addresses are compared.
            if (same(d.name, device.name)) {
                return ERROR_NAME_EXIST;
            }
            if (d.regMode != device.regMode) {
                continue;
            }
            if (ipDomain && same(d.address, device.address) && d.port == device.port) {
                return ERROR_DEVICE_EXIST;
            }
            // For server-registered devices, the server address, server port and domain must all
            // match for two devices to count as the same.
            if (!ipDomain && same(d.serverAddress, device.serverAddress) && d.serverPort == device.serverPort
                    && same(d.domain, device.domain)) {
                return ERROR_DDNS_IDENTITY_EXIST;
            }
        }
        return 0;
    }

    /**
     * Starts at the current time in milliseconds and moves past every id at or above it, so ids
     * stay unique and increasing even within one millisecond or after the clock went back. With
     * now 1000 and ids 1000 then 1003, the result is 1001, then 1004.
     */
    private long nextId() {
        long id = System.currentTimeMillis();
        for (LocalDevice d : devices) {
            if (d.id >= id) {
                id = d.id + 1;
            }
        }
        return id;
    }

    /**
     * Adds the devices that can be kept (see check; at most MAX_DEVICE_COUNT in all) and returns
     * them, each with its new database id. For each one left out the reason is set as the last
     * error (AppErrorManager); the caller compares the counts.
     */
    public synchronized ArrayList<LocalDevice> addDevices(List<LocalDevice> newDevices) {
        ensureLoaded();
        ArrayList<LocalDevice> added = new ArrayList<>();
        if (newDevices == null) {
            return added;
        }
        for (LocalDevice device : newDevices) {
            if (device == null) {
                continue;
            }
            // The limit is checked before check, against the list as it grows in this loop. With
            // 255 stored, the first offered device that passes check is added, and every later one
            // gets ERROR_DEVICE_COUNT_LIMIT.
            int error = devices.size() >= MAX_DEVICE_COUNT ? ERROR_DEVICE_COUNT_LIMIT : check(device);
            if (error != 0) {
                Logger2.error(TAG, "not added (" + error + "): " + device);
                // Only the last rejection's code remains, since each one overwrites the previous.
                AppErrorManager.getInstance().setLastError(error);
                continue;
            }
            // The id is set on the caller's own object, and that same object is kept, so the
            // caller sees the new id directly.
            device.id = nextId();
            devices.add(device);
            added.add(device);
        }
        // Nothing is written when every device was refused.
        if (!added.isEmpty()) {
            save();
        }
        return added;
    }

    /**
     * Stores the changed fields of a device already in the list (found by database id); the
     * kept instance is updated in place so that its open session stays. False when unknown.
     */
    public synchronized boolean updateDevice(LocalDevice device) {
        ensureLoaded();
        if (device == null) {
            return false;
        }
        LocalDevice kept = null;
        for (LocalDevice d : devices) {
            if (d.id == device.id) {
                kept = d;
                break;
            }
        }
        if (kept == null) {
            return false;
        }
        // When the caller passes the kept object itself there is nothing to copy, only to save.
        if (kept != device) {
            kept.copyFrom(device);
        }
        save();
        return true;
    }

    /** Removes the device with this database id; false when it is not in the list. */
    public synchronized boolean removeDevice(long id) {
        ensureLoaded();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).id == id) {
                // Stops at the first match; nextId keeps ids unique for added devices.
                devices.remove(i);
                save();
                return true;
            }
        }
        return false;
    }
}
