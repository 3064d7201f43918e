// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
// Devices are not rebuilt: login, configuration, preview, alarm output, audio, PTZ and upgrade calls answer from
// the devices that standin.DeviceRegistry knows (settings file or DeviceRegistry.add). A failed
// call returns false / -1 and leaves its code for NET_DVR_GetLastError, as the SDK does.
package com.hikvision.netsdk;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class HCNetSDK {
    public static final int NET_DVR_GET_DEVICECFG_V40 = 1100;

    // configuration commands the callers pass by number
    static final int NET_DVR_GET_ALARMOUTCFG_V30 = 1026;
    static final int NET_DVR_SET_WIFI_CFG = 306;
    static final int NET_DVR_GET_WIFI_CFG = 307;
    static final int NET_DVR_GET_WIFI_STATUS = 310;

    // SDK error codes (NET_DVR_GetLastError)
    static final int NET_DVR_NOERROR = 0;
    static final int NET_DVR_PASSWORD_ERROR = 1;
    static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    static final int NET_DVR_PARAMETER_ERROR = 17;
    static final int NET_DVR_NOSUPPORT = 23;
    static final int NET_DVR_USERNOTEXIST = 47;
    static final int NET_DVR_FILEOPENFAIL = 35;
    static final int NET_DVR_ERROR_DEVICE_NOT_ACTIVATED = 250;

    private static final HCNetSDK instance = new HCNetSDK();

    private final Map<Integer, StandInDevice> sessions = new HashMap<>();
    private final Map<Integer, Integer> voiceSessions = new HashMap<>();
    private final Map<Integer, Integer> previews = new HashMap<>();
    private int nextUserId;
    private int nextVoiceHandle;
    private int nextPreviewHandle;
    private int lastError;
    private int connectTime = 5000;
    private ExceptionCallBack exceptionCallBack;

    public static HCNetSDK getInstance() {
        return instance;
    }

    private synchronized boolean fail(int code) {
        lastError = code;
        return false;
    }

    private synchronized StandInDevice session(int userId) {
        StandInDevice device = sessions.get(userId);
        if (device == null) {
            lastError = NET_DVR_USERNOTEXIST;
        }
        return device;
    }

    /**
     * The time is stored but never read in this stub, whereas HCNetSDK uses it as the timeout for
     * connecting to a device.
     */
    public synchronized boolean NET_DVR_SetConnectTime(int waitTime) {
        connectTime = waitTime;
        return true;
    }

    /**
     * The callback is kept but never called here, whereas HCNetSDK calls it on events such as a
     * lost connection.
     */
    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        exceptionCallBack = callBack;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        sessions.clear();
        voiceSessions.clear();
        previews.clear();
        return true;
    }

    public synchronized int NET_DVR_GetLastError() {
        return lastError;
    }

    public synchronized String NET_DVR_GetErrorMsg(INT_PTR errorNo) {
        if (errorNo != null) {
            errorNo.iValue = lastError;
        }
        switch (lastError) {
            case NET_DVR_NOERROR: return "NET_DVR_NOERROR";
            case NET_DVR_PASSWORD_ERROR: return "NET_DVR_PASSWORD_ERROR";
            case NET_DVR_NETWORK_FAIL_CONNECT: return "NET_DVR_NETWORK_FAIL_CONNECT";
            case NET_DVR_PARAMETER_ERROR: return "NET_DVR_PARAMETER_ERROR";
            case NET_DVR_NOSUPPORT: return "NET_DVR_NOSUPPORT";
            case NET_DVR_USERNOTEXIST: return "NET_DVR_USERNOTEXIST";
            case NET_DVR_ERROR_DEVICE_NOT_ACTIVATED: return "NET_DVR_ERROR_DEVICE_NOT_ACTIVATED";
            default: return "NET_DVR error " + lastError;
        }
    }

    /** Logs in to a known device; returns the user id, or -1 with the reason in NET_DVR_GetLastError. */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                             NET_DVR_DEVICEINFO_V30 deviceInfo) {
        StandInDevice device = DeviceRegistry.byAddress(ip, port);
        if (device == null) {
            lastError = NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        if (!device.activated) {
            lastError = NET_DVR_ERROR_DEVICE_NOT_ACTIVATED;
            return -1;
        }
        if (device.rebootingUntil > System.currentTimeMillis()) {
            lastError = NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        if (user == null || !user.equals(device.user) || password == null || !password.equals(device.password)) {
            lastError = NET_DVR_PASSWORD_ERROR;
            return -1;
        }
        if (deviceInfo != null) {
            Arrays.fill(deviceInfo.sSerialNumber, (byte) 0);
            byte[] serial = device.serial.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(serial, 0, deviceInfo.sSerialNumber, 0, Math.min(serial.length, deviceInfo.sSerialNumber.length));
            deviceInfo.byChanNum = (byte) device.channels;
            deviceInfo.byStartChan = 1;
            deviceInfo.byIPChanNum = 0;
            deviceInfo.byStartDChan = (byte) (device.channels + 1);
            deviceInfo.byAudioChanNum = (byte) device.audioChannels;
            deviceInfo.byAlarmOutPortNum = (byte) device.alarmOutputs;
        }
        int userId = nextUserId++;
        sessions.put(userId, device);
        lastError = NET_DVR_NOERROR;
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (sessions.remove(userId) == null) {
            return fail(NET_DVR_USERNOTEXIST);
        }
        return true;
    }

    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG out) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (command == NET_DVR_GET_WIFI_CFG && out instanceof NET_DVR_WIFI_CFG) {
            NET_DVR_WIFI_CFG cfg = (NET_DVR_WIFI_CFG) out;
            copy(device.wifiSsid, cfg.sEssid);
            copy(device.wifiKey, cfg.wpa_psk.sKeyInfo);
            cfg.wpa_psk.dwKeyLength = device.wifiKey == null ? 0 : device.wifiKey.getBytes(StandardCharsets.UTF_8).length;
            cfg.dwSecurity = device.wifiKey == null || device.wifiKey.isEmpty() ? 0 : 4;
            byte[] mac = macBytes(device.mac);
            if (mac != null) {
                System.arraycopy(mac, 0, cfg.struEtherNet.byMACAddr, 0, 6);
            }
            return true;
        }
        if (command == NET_DVR_GET_WIFI_STATUS && out instanceof NET_DVR_WIFI_CONNECT_STATUS) {
            NET_DVR_WIFI_CONNECT_STATUS status = (NET_DVR_WIFI_CONNECT_STATUS) out;
            status.byCurStatus = (byte) device.wifiStatus;
            status.dwErrorCode = device.wifiStatus == 2 ? NET_DVR_PASSWORD_ERROR : 0;
            return true;
        }
        if (command == NET_DVR_GET_DEVICECFG_V40 && out instanceof NET_DVR_DEVICECFG_V40) {
            NET_DVR_DEVICECFG_V40 cfg = (NET_DVR_DEVICECFG_V40) out;
            cfg.dwSoftwareVersion = device.packedSoftwareVersion();
            cfg.dwSoftwareBuildDate = device.packedBuildDate();
            return true;
        }
        if (command == NET_DVR_GET_ALARMOUTCFG_V30 && out instanceof NET_DVR_ALARMOUTCFG_V30) {
            if (channel < 0 || channel >= device.alarmOutputs) {
                return fail(NET_DVR_PARAMETER_ERROR);
            }
            copy(device.alarmOutputNames.get(channel), ((NET_DVR_ALARMOUTCFG_V30) out).sAlarmOutName);
            return true;
        }
        return fail(NET_DVR_NOSUPPORT);
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG in) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (command == NET_DVR_SET_WIFI_CFG && in instanceof NET_DVR_WIFI_CFG) {
            NET_DVR_WIFI_CFG cfg = (NET_DVR_WIFI_CFG) in;
            String ssid = text(cfg.sEssid, cfg.sEssid.length);
            String key = cfg.dwSecurity == 0 ? "" : text(cfg.wpa_psk.sKeyInfo,
                    Math.min(cfg.wpa_psk.dwKeyLength, cfg.wpa_psk.sKeyInfo.length));
            if (ssid.isEmpty()) {
                return fail(NET_DVR_PARAMETER_ERROR);
            }
            device.takeWifi(ssid, key);
            return true;
        }
        return fail(NET_DVR_NOSUPPORT);
    }

    /** Presses a key of the device's panel / remote (12 menu, 13 enter, 14 cancel, 15-18 up/down/left/right). */
    public synchronized boolean NET_DVR_ClickKey(int userId, int keyIndex) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (keyIndex < 0 || keyIndex > 40) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        device.pressedKeys.add(keyIndex);
        return true;
    }

    /** Starts the preview of a channel of a logged-in device (state only: nothing is streamed); its handle or -1. */
    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        if (previewInfo == null || !checkChannel(userId, previewInfo.lChannel)) {
            return -1;
        }
        int handle = nextPreviewHandle++;
        previews.put(handle, userId);
        return handle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int playHandle) {
        if (previews.remove(playHandle) == null) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        return true;
    }

    public synchronized boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return checkChannel(userId, channel);
    }

    public synchronized boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return checkChannel(userId, channel);
    }

    /**
     * Only the session and channel are checked here, and command, stop and speed are ignored,
     * whereas HCNetSDK sends the PTZ move to the device.
     */
    public synchronized boolean NET_DVR_PTZControlWithSpeed_Other(int userId, int channel, int command, int stop, int speed) {
        return checkChannel(userId, channel);
    }

    public synchronized boolean NET_DVR_PTZPreset_Other(int userId, int channel, int command, int presetIndex) {
        return checkChannel(userId, channel);
    }

    public synchronized boolean NET_DVR_GetAlarmOut_V30(int userId, NET_DVR_ALARMOUTSTATUS_V30 status) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        Arrays.fill(status.Output, (byte) 0);
        for (int i = 0; i < device.alarmOutputs && i < status.Output.length; i++) {
            status.Output[i] = (byte) (Boolean.TRUE.equals(device.alarmOutputStates.get(i)) ? 1 : 0);
        }
        return true;
    }

    /** Switches alarm output port (0-based) of a logged-in device on (state 1) or off (0). */
    public synchronized boolean NET_DVR_SetAlarmOut(int userId, int port, int state) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (port < 0 || port >= device.alarmOutputs || (state != 0 && state != 1)) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        device.alarmOutputStates.put(port, state == 1);
        return true;
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO audio) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        audio.byAudioEncType = (byte) device.audioEncType;
        return true;
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress_V50(int userId, NET_DVR_AUDIO_CHANNEL channel,
                                                                   NET_DVR_COMPRESSION_AUDIO audio) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (channel == null || channel.dwChannelNum < 1 || channel.dwChannelNum > device.audioChannels) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        audio.byAudioEncType = (byte) device.audioEncType;
        return true;
    }

    /** Opens a voice session on a logged-in device; returns its handle or -1. */
    public synchronized int NET_DVR_StartVoiceCom_MR_V30(int userId, int voiceChannel, VoiceDataCallBack callBack) {
        StandInDevice device = session(userId);
        if (device == null) {
            return -1;
        }
        if (voiceChannel < 1 || voiceChannel > device.audioChannels) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        int handle = nextVoiceHandle++;
        voiceSessions.put(handle, userId);
        return handle;
    }

    public synchronized boolean NET_DVR_StopVoiceCom(int voiceHandle) {
        if (voiceSessions.remove(voiceHandle) == null) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        return true;
    }

    // ---------------------------------------------------------------- firmware upgrade
    // A package file, as the stand-in reads it, starts with text lines "model=..." and
    // "version=..." (what a real package's header tells the device). The device refuses a package
    // of another model (state 7) or one without a header (3), or ends in its upgradeFailure state;
    // otherwise each progress read moves the upgrade on by 25 %, and at 100 % the device takes the
    // package's version and reboots (away for rebootMillis, its sessions closed).

    /** NET_DVR_GetUpgradeState: 1 done, 2 upgrading, 3 failed, 4 network broken, 5 language, 6 flash, 7 type, 8 version. */
    private static final class Upgrade {
        final StandInDevice device;
        final String model;
        final String version;
        int state = 2;
        int progress;

        Upgrade(StandInDevice device, String model, String version) {
            this.device = device;
            this.model = model;
            this.version = version;
        }
    }

    private final Map<Integer, Upgrade> upgrades = new HashMap<>();
    private int nextUpgradeHandle;

    /** Sends a package file to a logged-in device; returns the upgrade handle or -1. */
    public synchronized int NET_DVR_Upgrade(int userId, String fileName) {
        StandInDevice device = session(userId);
        if (device == null) {
            return -1;
        }
        String model = null;
        String version = null;
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                new java.io.FileInputStream(fileName), StandardCharsets.ISO_8859_1))) {
            for (int i = 0; i < 4; i++) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                if (line.startsWith("model=")) {
                    model = line.substring(6).trim();
                } else if (line.startsWith("version=")) {
                    version = line.substring(8).trim();
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            lastError = NET_DVR_FILEOPENFAIL;
            return -1;
        }
        device.lastUpgradeFile = fileName;
        Upgrade upgrade = new Upgrade(device, model, version);
        if (version == null) {
            upgrade.state = 3;
        } else if (model != null && device.model != null && !model.equalsIgnoreCase(device.model)) {
            upgrade.state = 7;
        } else if (device.upgradeFailure != 0) {
            upgrade.state = device.upgradeFailure;
        }
        int handle = nextUpgradeHandle++;
        upgrades.put(handle, upgrade);
        lastError = NET_DVR_NOERROR;
        return handle;
    }

    public synchronized int NET_DVR_GetUpgradeState(int upgradeHandle) {
        Upgrade upgrade = upgrades.get(upgradeHandle);
        if (upgrade == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        return upgrade.state;
    }

    /** Progress of the upgrade in percent; each read moves a running upgrade on. */
    public synchronized int NET_DVR_GetUpgradeProgress(int upgradeHandle) {
        Upgrade upgrade = upgrades.get(upgradeHandle);
        if (upgrade == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        if (upgrade.state == 2) {
            upgrade.progress = Math.min(100, upgrade.progress + 25);
            if (upgrade.progress >= 100) {
                upgrade.state = 1;
                StandInDevice device = upgrade.device;
                device.softwareVersion = upgrade.version;
                device.rebootingUntil = System.currentTimeMillis() + device.rebootMillis;
                sessions.values().removeIf(d -> d == device);
            }
        }
        return upgrade.progress;
    }

    public synchronized boolean NET_DVR_CloseUpgradeHandle(int upgradeHandle) {
        if (upgrades.remove(upgradeHandle) == null) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        return true;
    }

    private boolean checkChannel(int userId, int channel) {
        StandInDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (channel < 1 || channel > device.channels) {
            return fail(NET_DVR_PARAMETER_ERROR);
        }
        return true;
    }

    private static void copy(String value, byte[] target) {
        Arrays.fill(target, (byte) 0);
        if (value != null) {
            byte[] b = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(b, 0, target, 0, Math.min(b.length, target.length));
        }
    }

    private static String text(byte[] bytes, int max) {
        int n = 0;
        while (n < max && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, 0, n, StandardCharsets.UTF_8);
    }

    private static byte[] macBytes(String mac) {
        if (mac == null) {
            return null;
        }
        String[] parts = mac.split("[:-]");
        if (parts.length != 6) {
            return null;
        }
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }
}
