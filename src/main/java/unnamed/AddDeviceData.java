/*
 * Holds the add flow's state in one static instance that getInstance creates on demand and clear
 * drops. data follows instance only through those two methods. Most accessors are aliases over a
 * few fields. The serial and the device id fall back on each other, so a screen that set either
 * name can read the other.
 */
package unnamed;

import com.mivarex.ys.pub.ap.NetConfigPurpose;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

/**
 * What the add-device (and network reconfiguration) screens learn about the device being added,
 * shared from screen to screen: its serial and verify code, its kind, how and why it is put on the
 * network, and what the Wi-Fi steps found. One instance at a time; clear() (or setting instance to
 * null) starts the next pass afresh.
 *
 * Several screens name the same value differently; those names read and write one value:
 * deviceType / addDeviceType; purpose / netConfigPurpose / configPurpose; netConfigType /
 * configType; deviceSerial / serial / serialNo; verifyCode / veriCode / deviceAuthCode / password
 * (the hotspot page hands the verify code on as its password); adminPassword / adminPwd; mapIp / macIp.
 */
public class AddDeviceData {

    /**
     * Assigning instance directly leaves data pointing at the old object until the next
     * getInstance call.
     */
    public static AddDeviceData instance;
    /** The same instance as {@link #instance}, under the name some screens use. */
    public static AddDeviceData data;

    public static synchronized AddDeviceData getInstance() {
        if (instance == null) {
            instance = new AddDeviceData();
        }
        // Resets data on every call, so both names give the same object after any getInstance.
        data = instance;
        return instance;
    }

    /** Forgets the device being added. */
    public static synchronized void clear() {
        // The next getInstance builds a fresh object, so the defaults come back: purpose
        // DEVICE_ADD, an empty adminPassword and zero counters.
        instance = null;
        data = null;
    }

    /** Kind of device chosen in the add flow. */
    public AddDeviceType deviceType;
    /** Adding a new device (the add flow's own purpose) or putting a known one on another network. */
    public NetConfigPurpose purpose = NetConfigPurpose.DEVICE_ADD;
    /** How the device is put on the network. */
    public NetConfigType netConfigType;
    public String deviceSerial;
    /** Read through getDeviceId(), so that Kotlin's deviceId falls back on the serial too. */
    private String deviceId;
    public String verifyCode;

    /** Model name of the device (as the cloud or its QR code names it). */
    public String deviceModel;
    /** Hardware model the device reported over its access point. */
    public String hardwareModel;
    public String deviceName;
    /**
     * Starts empty rather than null, so getAdminPwd gives a string before any password is set.
     */
    public String adminPassword = "";
    /** BSSID of the Wi-Fi the device is to join. */
    public String bssid;
    /** What the hotspot page hands on as the hotspot's serial number (not the device serial). */
    public String serialNumber;
    public String wifiMac;
    /** Address of the device taken from its QR code (a W2S router's MAC); also read as macIp. */
    public String mapIp;
    public boolean openWifiFlag;
    public boolean fromNetworkSettings;
    public boolean useNetworkSettings;
    public boolean isSkipIntro;
    public boolean talkSupported;

    /**
     * Numbers kept for the screens exactly as set; this class gives them no meaning, and they
     * start at 0.
     */
    private int configMode;
    private int addState;
    private int interruptResultType;

    public AddDeviceType getAddDeviceType() {
        return deviceType;
    }

    public void setAddDeviceType(AddDeviceType type) {
        deviceType = type;
    }

    public NetConfigPurpose getNetConfigPurpose() {
        return purpose;
    }

    public void setNetConfigPurpose(NetConfigPurpose p) {
        purpose = p;
    }

    public NetConfigPurpose getConfigPurpose() {
        return purpose;
    }

    public void setConfigPurpose(NetConfigPurpose p) {
        purpose = p;
    }

    public NetConfigType getConfigType() {
        return netConfigType;
    }

    public void setConfigType(NetConfigType type) {
        netConfigType = type;
    }

    /** The serial; the device id when no serial was given (the two name the same device). */
    public String getDeviceSerial() {
        // With serial "A1" and no id set, both this and getDeviceId return "A1". When both are
        // set, each getter returns its own value.
        return deviceSerial != null ? deviceSerial : deviceId;
    }

    /** The device id; the serial when no id was given. */
    public String getDeviceId() {
        return deviceId != null ? deviceId : deviceSerial;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public String getSerial() {
        return getDeviceSerial();
    }

    /**
     * Sets only deviceSerial; a device id set earlier stays what getDeviceId returns.
     */
    public void setSerial(String serial) {
        deviceSerial = serial;
    }

    public String getSerialNo() {
        return getDeviceSerial();
    }

    public void setSerialNo(String serial) {
        deviceSerial = serial;
    }

    /**
     * serialNo() and deviceSerialNo() read the same way as getDeviceSerial, fallback to the device
     * id included.
     */
    public String serialNo() {
        return getDeviceSerial();
    }

    public String deviceSerialNo() {
        return getDeviceSerial();
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String verifyCode() {
        return verifyCode;
    }

    /** The code the hotspot setup takes as its password: "" while none is known (the hotspot page then asks for it). */
    public String getVeriCode() {
        // Never null: a missing code reads as "" here, while getVerifyCode, getDeviceAuthCode and
        // getPassword give null.
        return verifyCode != null ? verifyCode : "";
    }

    public void setVeriCode(String code) {
        verifyCode = code;
    }

    public String getDeviceAuthCode() {
        return verifyCode;
    }

    public String getPassword() {
        return verifyCode;
    }

    public void setPassword(String code) {
        verifyCode = code;
    }

    public String getMacIp() {
        return mapIp;
    }

    public void setMacIp(String macIp) {
        mapIp = macIp;
    }

    public String getAdminPwd() {
        return adminPassword;
    }

    public void setAdminPwd(String pwd) {
        adminPassword = pwd;
    }

    /** Put on the network by cable. */
    public boolean isWired() {
        // False while no network type has been chosen (null).
        return netConfigType == NetConfigType.LINE_CONNECT;
    }

    /** Put on the network through the device's own access point. */
    public boolean isApConfig() {
        // Both access-point variants count; any other type, or none, gives false.
        return netConfigType == NetConfigType.AP_MODE || netConfigType == NetConfigType.OBLATIX_AP_MODE;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int mode) {
        configMode = mode;
    }

    public int getAddState() {
        return addState;
    }

    public void setAddState(int state) {
        addState = state;
    }

    public int getInterruptResultType() {
        return interruptResultType;
    }

    public void setInterruptResultType(int type) {
        interruptResultType = type;
    }
}
