/*
 * Keeps one process-wide manager for SDK sessions to local devices. login stores the SDK's user id
 * on the device as loginId and copies the reported device info into the device's fields; a
 * non-negative loginId means a session is open, and -1 means none after logout. loadChannels turns
 * that saved info into channel and alarm-output lists and saves the device, and logout clears the
 * session. register and unregister count users per device id, so a shared session stays open until
 * the last user leaves. The state-changing methods are synchronized on the single instance, so a
 * login and a logout never interleave.
 */
package unnamed;

import android.content.Context;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device SDK sessions of the local devices (LocalDevice): logs in at the device's address with its
 * user name and password, keeps the login id on the device, reads what the device reports
 * (serial number, channels, alarm outputs) and logs out. Screens that need a session while they
 * are open register the device and unregister it when they close; the last unregister ends it.
 */
public class DeviceSessionManager {

    private static final String TAG = "DeviceSessionManager";
    /** Channel types: analog channels and IP (digital) channels. */
    public static final int CHANNEL_TYPE_ANALOG = 0;
    public static final int CHANNEL_TYPE_IP = 1;
    /** Time the SDK waits for a device to answer a login, in ms. */
    private static final int CONNECT_TIMEOUT = 5000;

    private static DeviceSessionManager instance;

    /**
     * Number of current register calls per device id; an id is removed, not left at zero, when its
     * last user unregisters.
     */
    private final Map<Long, Integer> registrations = new HashMap<>();
    private Context context;

    private DeviceSessionManager() {
    }

    /**
     * Lazily creates the one instance; synchronized so two first callers cannot build two managers
     * with separate registration counts.
     */
    public static synchronized DeviceSessionManager getInstance() {
        if (instance == null) {
            instance = new DeviceSessionManager();
        }
        return instance;
    }

    /**
     * Keeps the application context, never the passed screen context, and sets the SDK connect
     * timeout that later logins use.
     */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        HCNetSDK.getInstance().NET_DVR_SetConnectTime(CONNECT_TIMEOUT);
    }

    /**
     * Unsynchronized read of loginId; a null device counts as not logged in.
     */
    public boolean isLoggedIn(LocalDevice device) {
        return device != null && device.loginId >= 0;
    }

    /**
     * Logs in unless a session is open. On success the device takes the serial number and the
     * channel and alarm output counts the device reports; false on failure (the SDK's error code is set
     * as the last error of AppErrorManager, whose messages are keyed by these codes).
     */
    public synchronized boolean login(LocalDevice device) {
        if (device == null) {
            return false;
        }
        // An open session is reused as is, so a second login never opens another SDK session or
        // refreshes the stored info.
        if (device.loginId >= 0) {
            return true;
        }
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        HCNetSDK sdk = HCNetSDK.getInstance();
        int userId = sdk.NET_DVR_Login_V30(device.getLoginAddress(), device.port, device.userName,
                device.password, info);
        // A negative user id is the SDK's failure result; the device is left untouched and its
        // loginId stays negative.
        if (userId < 0) {
            int error = sdk.NET_DVR_GetLastError();
            Logger2.error(TAG, "login failed " + device + ", error " + error);
            AppErrorManager.getInstance().setLastError(error);
            return false;
        }
        device.loginId = userId;
        device.netSdkDeviceInfo = info;
        // The serial field is a fixed-size byte array. trim drops padding NULs at both ends, and
        // the indexOf cut removes anything after an inner NUL, so "DS123\0\0" becomes "DS123". An
        // empty result keeps the serial the device already had.
        String serial = new String(info.sSerialNumber, StandardCharsets.UTF_8).trim();
        int end = serial.indexOf('\0');
        if (end >= 0) {
            serial = serial.substring(0, end);
        }
        if (!serial.isEmpty()) {
            device.serialNo = serial;
        }
        // The SDK's counts are signed bytes; masking with 0xff reads them as 0..255, so a byte of
        // -56 counts as 200 rather than a negative number.
        int analog = info.byChanNum & 0xff;
        int ip = info.byIPChanNum & 0xff;
        device.channelCount = analog + ip;
        // The first channel is the first analog one when any exist, else the first IP one. For
        // example, 4 analog channels from 1 plus 8 IP channels from 33 give channelCount 12 and
        // startChannelNo 1; 0 analog and 8 IP from 33 give 8 and 33.
        device.startChannelNo = analog > 0 ? (info.byStartChan & 0xff) : (info.byStartDChan & 0xff);
        device.audioChannelCount = info.byAudioChanNum & 0xff;
        device.startAudioChannelNo = 1;
        device.alarmOutCount = info.byAlarmOutPortNum & 0xff;
        device.deviceType = info.byDVRType & 0xff;
        return true;
    }

    /**
     * Builds, from what the device reported at login, its channels (analog, then IP; names kept
     * from the stored ones) and reads its alarm outputs; then stores the device's record. False when there is no session.
     */
    public synchronized boolean loadChannels(LocalDevice device) {
        if (!isLoggedIn(device)) {
            return false;
        }
        // Only the info saved by login is used and nothing is asked of the device for channels, so
        // without that info the channel list ends up empty.
        NET_DVR_DEVICEINFO_V30 info = device.netSdkDeviceInfo;
        List<LocalChannel> channels = new ArrayList<>();
        if (info != null) {
            // Analog channels come first, numbered from byStartChan, then IP channels from
            // byStartDChan; each type keeps its own numbering.
            addChannels(device, channels, CHANNEL_TYPE_ANALOG, info.byStartChan & 0xff, info.byChanNum & 0xff);
            addChannels(device, channels, CHANNEL_TYPE_IP, info.byStartDChan & 0xff, info.byIPChanNum & 0xff);
        }
        // The device's channel list is replaced only after both types are built.
        device.channelList = channels;
        List<LocalDevice.OutputAlarmConfig> configs = new ArrayList<>();
        NET_DVR_ALARMOUTSTATUS_V30 status = new NET_DVR_ALARMOUTSTATUS_V30();
        // If the read fails, every output is still listed but reported off. The loop stops at the
        // smaller of alarmOutCount and the SDK array size, so a device reporting more outputs than
        // the array holds cannot index past it.
        boolean read = HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(device.loginId, status);
        for (int i = 0; i < device.alarmOutCount && i < status.Output.length; i++) {
            configs.add(new LocalDevice.OutputAlarmConfig(i, read && status.Output[i] == 1));
        }
        device.outputAlarmConfigs = configs;
        // Stores the updated device through LocalDeviceManager2 even when the alarm read failed.
        LocalDeviceManager2.getInstance().updateDevice(device);
        return true;
    }

    private static void addChannels(LocalDevice device, List<LocalChannel> out, int type, int start, int count) {
        for (int i = 0; i < count; i++) {
            int no = start + i;
            // Default names use two digits: channel 1 gives "Camera 01", and channel 33 gives
            // "Camera 33".
            LocalChannel channel = new LocalChannel(device.id, no, type, String.format("Camera %02d", no));
            channel.deviceSerial = device.serialNo;
            // A stored channel with the same number and type gives its name, so renames survive a
            // reload; a null stored name keeps the default.
            LocalChannel old = device.getChannel(no, type);
            if (old != null && old.name != null) {
                channel.name = old.name;
            }
            out.add(channel);
        }
    }

    /** Ends the session, if one is open. */
    public synchronized void logout(LocalDevice device) {
        if (device == null || device.loginId < 0) {
            return;
        }
        // The device is marked logged out and its saved info dropped whatever the SDK logout
        // returns.
        HCNetSDK.getInstance().NET_DVR_Logout_V30(device.loginId);
        device.loginId = -1;
        device.netSdkDeviceInfo = null;
    }

    /**
     * connect, disconnect and closeSession are plain aliases of login and logout and skip the
     * registration counts, so a direct logout closes a session that registered screens still count
     * on.
     */
    public boolean connect(LocalDevice device) {
        return login(device);
    }

    public void disconnect(LocalDevice device) {
        logout(device);
    }

    public void closeSession(LocalDevice device) {
        logout(device);
    }

    /** A screen uses the device's session: it is opened and kept until the last unregister. */
    public synchronized void register(LocalDevice device) {
        if (device == null) {
            return;
        }
        // Every register counts, even if the login below fails, so each register must be matched
        // by an unregister.
        Integer count = registrations.get(device.id);
        registrations.put(device.id, count == null ? 1 : count + 1);
        // login returns at once when a session is already open, so only the first user opens it.
        login(device);
    }

    public synchronized void unregister(LocalDevice device) {
        if (device == null) {
            return;
        }
        Integer count = registrations.get(device.id);
        // A missing or single count closes the session. Two screens register, giving count 2; the
        // first unregister leaves 1 and the session; the second removes the entry and logs out. An
        // unregister with no prior register also logs out.
        if (count == null || count <= 1) {
            registrations.remove(device.id);
            logout(device);
        } else {
            registrations.put(device.id, count - 1);
        }
    }
}
