// Stand-in support (not part of any SDK): one device that the SDK stand-ins in stubs/ know
// (HCNetSDK login, SADP discovery, CAS/stream clients, players). Filled from the settings file
// read by DeviceRegistry or added at run time with DeviceRegistry.add.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInDevice {
    public String serial;
    /** IPv4 address the device answers on (HCNetSDK login, SADP); comes from the settings. */
    public String address;
    public int port = 8000;
    public int httpPort = 80;
    public String user = "admin";
    public String password;
    public int channels = 1;
    public int alarmOutputs;
    public int audioChannels = 1;
    public boolean activated = true;
    /** NAT type the STUN stand-in reports for the network this device sits in. */
    public int natType;
    public String natIp;
    public String mac;
    public String gateway;
    public String subnetMask;
    public boolean dhcp;
    public String model;
    /** Software version as "V5.2.3 build 191005". */
    public String softwareVersion;
    public String verificationCode;
    /** Wrong admin passwords the device was sent over SADP in a row (it locks at the SADP stand-in's limit). */
    public int passwordFailures;
    /** The device encrypts its streams with verificationCode: players need it as the secret key. */
    public boolean encrypted;
    public boolean hcPlatformEnabled;
    /** Operation code and key the CAS stand-in hands out for this device. */
    public String operationCode;
    public String encryptKey;
    public int audioEncType;
    /** Display commands (flip, mirror ...) the device took over CAS, as "channel:command", in order. */
    public final java.util.List<String> displayCommands = new java.util.ArrayList<>();
    /** Panel / remote keys pressed over the SDK (HCNetSDK.NET_DVR_ClickKey), in order. */
    public final java.util.List<Integer> pressedKeys = new java.util.ArrayList<>();
    /** Picture size the player stand-ins report for this device's streams ("1280x720"). */
    public int videoWidth;
    public int videoHeight;
    /** Wi-Fi networks the device can join (ssid -> password); empty: any network is joined. */
    public final Map<String, String> wifiNetworks = new LinkedHashMap<>();
    /** Alarm output names and states, indexed from 0. */
    public final Map<Integer, String> alarmOutputNames = new LinkedHashMap<>();
    public final Map<Integer, Boolean> alarmOutputStates = new LinkedHashMap<>();
    /**
     * Recordings on the device's storage that a record search finds, in time order. Each is
     * {channel, start, stop, type} with times as "yyyyMMdd'T'HHmmss'Z'" (20240131T080000Z).
     */
    public final java.util.List<String[]> recordings = new java.util.ArrayList<>();

    /**
     * Waiting for its Wi-Fi (smart config, or its hotspot: standin.DeviceHotspot): off every network, so neither
     * SADP (but on its open hotspot) nor the cloud sees it, until it is sent one of its wifiNetworks with the right
     * password.
     */
    public boolean waitingForWifi;

    // state the stand-ins change
    public String wifiSsid;
    public String wifiKey;
    /** 0 not set, 1 connected, 2 failed (NET_DVR_WIFI_CONNECT_STATUS.byCurStatus). */
    public int wifiStatus;

    // firmware upgrade (HCNetSDK NET_DVR_Upgrade)
    /**
     * State the next upgrade ends in instead of a success, as NET_DVR_GetUpgradeState reports it
     * (3 failed, 4 network broken, 5 language mismatch, 6 flash write failed, 7 package type
     * mismatch, 8 package version mismatch); 0: a readable package made for this model installs.
     */
    public int upgradeFailure;
    /** How long the device is away rebooting after an upgrade, in ms (logins fail meanwhile). */
    public long rebootMillis = 300;
    /** Until when (System.currentTimeMillis) the device is rebooting; set by an upgrade. */
    public long rebootingUntil;
    /** Path of the last package file the device was sent for an upgrade. */
    public String lastUpgradeFile;

    public StandInDevice() {
    }

    public StandInDevice(String serial, String address, String user, String password) {
        this.serial = serial;
        this.address = address;
        this.user = user;
        this.password = password;
    }

    /**
     * The device takes the Wi-Fi network and tries it: it joins one of its wifiNetworks with the right password
     * (any network when it has none). Returns whether it joined.
     */
    public boolean takeWifi(String ssid, String key) {
        wifiSsid = ssid;
        wifiKey = key;
        boolean joins = wifiNetworks.isEmpty() || (wifiNetworks.containsKey(ssid) && wifiNetworks.get(ssid).equals(key));
        wifiStatus = joins ? 1 : 2;
        return joins;
    }

    /** Major, minor and build numbers of softwareVersion packed as HCNetSDK packs them. */
    public int packedSoftwareVersion() {
        int[] v = numbers(softwareVersion, 3);
        return (v[0] << 24) | (v[1] << 16) | v[2];
    }

    /** Build date "yyMMdd" of softwareVersion packed as HCNetSDK packs it (0x00YYMMDD). */
    public int packedBuildDate() {
        if (softwareVersion == null) {
            return 0;
        }
        int i = softwareVersion.indexOf("build");
        if (i < 0) {
            return 0;
        }
        String d = softwareVersion.substring(i + 5).trim();
        if (d.length() < 6) {
            return 0;
        }
        try {
            int yy = Integer.parseInt(d.substring(0, 2));
            int mm = Integer.parseInt(d.substring(2, 4));
            int dd = Integer.parseInt(d.substring(4, 6));
            return (yy << 16) | (mm << 8) | dd;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int[] numbers(String text, int n) {
        int[] out = new int[n];
        if (text == null) {
            return out;
        }
        String s = text.startsWith("V") || text.startsWith("v") ? text.substring(1) : text;
        int sp = s.indexOf(' ');
        if (sp >= 0) {
            s = s.substring(0, sp);
        }
        String[] parts = s.split("\\.");
        for (int i = 0; i < n && i < parts.length; i++) {
            try {
                out[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }
}
